/*
 * Holds one image for a document type, with a document type, name, description and binary file id.
 * The Uri constructor sets the uri and leaves the Bitmap null; the two Bitmap constructors set the
 * image and leave the uri null. With no no-arg constructor, each instance starts from one of these
 * three, and ChDocTypesVo keeps a list of them.
 */
package com.i2c.mcpcc.logdispute.model;

import android.graphics.Bitmap;
import android.net.Uri;

import com.i2c.mcpcc.base.BaseModel;

public class ImageObjectVo extends BaseModel {

    private String docType;
    private String imgDesc;
    private String imgName;
    private Bitmap image;
    private Uri uri;
    /**
     * Stays 0 unless the five-argument constructor or the setter gives it a value.
     */
    private int  binaryfileId;

    public int getBinaryfileId() {
        return binaryfileId;
    }

    public void setBinaryfileId(int binaryfileId) {
        this.binaryfileId = binaryfileId;
    }

    /**
     * Leaves image null, so readers must check both the uri and the image to find the content.
     */
    public ImageObjectVo(Uri uri, String docType, String imgName, String imgDesc) {
        this.docType = docType;
        this.imgName = imgName;
        this.imgDesc = imgDesc;
        this.uri = uri;
    }

    public ImageObjectVo(Bitmap image, String docType, String imgName, String imgDesc) {
        this.image = image;
        this.docType = docType;
        this.imgName = imgName;
        this.imgDesc = imgDesc;
    }


    /**
     * Same as the four-argument Bitmap constructor but also sets the binary file id.
     */
    public ImageObjectVo(Bitmap image, String docType, String imgName, String imgDesc,int binaryfileId) {
        this.image = image;
        this.docType = docType;
        this.imgName = imgName;
        this.imgDesc = imgDesc;
        this.binaryfileId = binaryfileId;
    }


    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
