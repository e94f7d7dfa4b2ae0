// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

/**
 * One file part of a multipart/form-data request.
 */
public class UploadedFile {

    private final String fieldName;
    private final String fileName;
    private final String contentType;
    private final byte[] data;

    public UploadedFile(String fieldName, String fileName, String contentType, byte[] data) {
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.contentType = contentType;
        this.data = data;
    }

    /** The form field name, e.g. "file". */
    public String getFieldName() {
        return fieldName;
    }

    /** The file name the client gave, e.g. "IMG_1.jpg". */
    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getData() {
        return data;
    }
}
