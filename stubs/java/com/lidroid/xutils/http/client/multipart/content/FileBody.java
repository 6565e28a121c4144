// Stand-in for lidroid xUtils 2 FileBody: a file part of a MultipartEntity (Apache httpmime FileBody).
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

    public FileBody(File file) {
        super(file);
    }
}
