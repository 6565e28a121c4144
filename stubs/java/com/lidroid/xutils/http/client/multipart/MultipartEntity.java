// Stand-in for lidroid xUtils 2 MultipartEntity: a multipart/form-data body, built by Apache httpmime.
package com.lidroid.xutils.http.client.multipart;

import org.apache.http.entity.mime.HttpMultipartMode;

import java.nio.charset.StandardCharsets;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    /** Part headers (a file's name) are written in UTF-8, the request's charset, so that Chinese names arrive whole. */
    public MultipartEntity() {
        super(HttpMultipartMode.BROWSER_COMPATIBLE, null, StandardCharsets.UTF_8);
    }
}
