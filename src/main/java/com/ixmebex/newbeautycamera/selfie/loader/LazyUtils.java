package com.ixmebex.newbeautycamera.selfie.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LazyUtils {

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller keeps ownership of both. A failed read or write is passed on, so that the caller
     * does not take a partial copy for a whole one.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException
    {
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        while(true){
            int count=is.read(bytes, 0, buffer_size);
            if(count==-1)
                break;
            os.write(bytes, 0, count);
        }
    }
}
