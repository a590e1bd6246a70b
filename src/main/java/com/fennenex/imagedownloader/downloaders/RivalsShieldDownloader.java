package com.fennenex.imagedownloader.downloaders;

/**
 * Held by ImageDownloader; no screen loads through it.
 */
public class RivalsShieldDownloader {
}
