// Stand-in for the FilePicker library's Configurations: the options that choose which files FilePickerActivity lists.
package com.jaiselrahman.filepicker.config;

import java.io.Serializable;

public class Configurations implements Serializable {

    private boolean checkPermission;
    private boolean showImages = true;
    private boolean showVideos = true;
    private boolean showFiles;
    private boolean imageCapture;
    private boolean singleChoiceMode;
    private boolean skipZeroSizeFiles;
    private int maxSelection = -1;
    private String[] suffixes = new String[0];

    public boolean isCheckPermission() {
        return checkPermission;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isShowVideos() {
        return showVideos;
    }

    public boolean isShowFiles() {
        return showFiles;
    }

    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }

    public String[] getSuffixes() {
        return suffixes;
    }

    public static class Builder {
        private final Configurations c = new Configurations();

        public Builder setCheckPermission(boolean checkPermission) {
            c.checkPermission = checkPermission;
            return this;
        }

        public Builder setShowImages(boolean showImages) {
            c.showImages = showImages;
            return this;
        }

        /** Kept for the caller; this stand-in has no camera entry. */
        public Builder enableImageCapture(boolean imageCapture) {
            c.imageCapture = imageCapture;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            c.showVideos = showVideos;
            return this;
        }

        public Builder setShowFiles(boolean showFiles) {
            c.showFiles = showFiles;
            return this;
        }

        /** Kept for the caller; this stand-in returns one file per pick. */
        public Builder setMaxSelection(int maxSelection) {
            c.maxSelection = maxSelection;
            return this;
        }

        /** Kept for the caller; this stand-in returns one file per pick. */
        public Builder setSingleChoiceMode(boolean singleChoiceMode) {
            c.singleChoiceMode = singleChoiceMode;
            return this;
        }

        /** File name endings (without the dot) that the file list keeps. */
        public Builder setSuffixes(String... suffixes) {
            c.suffixes = suffixes == null ? new String[0] : suffixes;
            return this;
        }

        public Builder setSkipZeroSizeFiles(boolean skipZeroSizeFiles) {
            c.skipZeroSizeFiles = skipZeroSizeFiles;
            return this;
        }

        public Configurations build() {
            return c;
        }
    }
}
