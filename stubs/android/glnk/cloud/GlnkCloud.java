package glnk.cloud;

/**
 * Stand-in for the camera SDK: the handle of the cloud storage service that a cloud data source
 * plays from.
 */
public class GlnkCloud {
}
