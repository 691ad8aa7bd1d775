/*
 * Pairs a document type id with a display name. FetchListServiceModel turns each entry with a
 * non-empty id and name into a key-value pair for the document selector.
 */
package com.i2c.mcpcc.allcashout.model;

import com.i2c.mcpcc.base.BaseModel;

public class DocumentTypeDetails extends BaseModel {
    private String documentTypeId;
    private String documentTypeName;

    public String getDocumentTypeId() {
        return documentTypeId;
    }

    public String getDocumentTypeName() {
        return documentTypeName;
    }

    public void setDocumentTypeId(String documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public void setDocumentTypeName(String documentTypeName) {
        this.documentTypeName = documentTypeName;
    }
}
