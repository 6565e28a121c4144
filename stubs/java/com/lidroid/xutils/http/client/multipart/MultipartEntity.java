// Stand-in for lidroid xUtils 2 MultipartEntity: a multipart/form-data body, built by Apache httpmime.
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
