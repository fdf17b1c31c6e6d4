/*
 * Stand-in for the camera SDK: the handle of the cloud storage service that a cloud data source
 * plays from.
 */
package glnk.cloud;

public class GlnkCloud {
}
