// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

/** A file-like part of a multipart/form-data body. */
public interface Binary {
    String getFileName();

    String getMimeType();

    void writeTo(OutputStream out) throws IOException;
}
