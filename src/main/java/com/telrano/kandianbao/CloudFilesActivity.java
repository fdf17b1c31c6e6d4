/*
 * Declares an empty class with no members and no superclass.
 */
package com.telrano.kandianbao;

public class CloudFilesActivity {
}
