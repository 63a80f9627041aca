package com;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved collages that Library and LibraryFullImage show, and the names in the share text.
 */
public class ImageStore {
    public static ArrayList<String> images = new ArrayList<String>();
    public static String appName = "Text Collage Editor";
    public static String authorName = "Text Collage Editor";

    /**
     * Adds the path of every image file (jpeg, jpg, png) directly inside folder; a missing folder
     * adds nothing.
     */
    public static void collectImages(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}
