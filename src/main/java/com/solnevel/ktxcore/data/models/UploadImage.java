/*
 * Write-only pair of strings, nombreImage and encodedImage; the class has setters and no getters.
 */
package com.solnevel.ktxcore.data.models;

public class UploadImage {

    private String nombreImage;
    private String encodedImage;

    public void setNombreImage(String nombreImage) {
        this.nombreImage = nombreImage;
    }

    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }
}
