// Stand-in for the AJX3 engine's PictureParams (com.autonavi.minimap.ajx3.image.PictureParams):
// what a picture load asks for.
package com.autonavi.minimap.ajx3.image;

public class PictureParams {
    public String url;
}
