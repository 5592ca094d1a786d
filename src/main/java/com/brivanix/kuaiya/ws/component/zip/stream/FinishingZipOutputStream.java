/*
 * ZipOutputStream whose close only finishes the archive, writing its central directory while
 * leaving the underlying stream open.
 */
package com.brivanix.kuaiya.ws.component.zip.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

public class FinishingZipOutputStream extends ZipOutputStream {

    public FinishingZipOutputStream(OutputStream ou) {
        super(ou);
    }

    @Override
    public void close() throws IOException {
        finish();
    }
}
