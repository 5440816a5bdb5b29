/*
 * Runnable that calls updateGallery on the given gallery, so that the work can be posted to run
 * later.
 */
package com.velvinia.news.mobile.view;

class GalleryUpdateRunnable implements Runnable {
    final LeftLockGallery gallery;

    GalleryUpdateRunnable(LeftLockGallery gallery) {
        this.gallery = gallery;
    }

    public void run() {
        gallery.updateGallery();
    }

}
