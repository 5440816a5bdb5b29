/*
 * Runnable that clears the gallery's selectionChangeSuppressed flag first and only then calls
 * notifySelectionChanged.
 */
package com.velvinia.news.mobile.view;

class GalleryResetRunnable implements Runnable {
    final LeftLockGallery gallery;

    GalleryResetRunnable(LeftLockGallery gallery) {
        this.gallery = gallery;
    }

    public void run() {
        gallery.selectionChangeSuppressed = false;
        gallery.notifySelectionChanged();
    }

}
