/*
 * Supplies local image files to Universal Image Loader and decodes files selected by their
 * extension before they become bitmaps. For those files the whole file is read into memory, each
 * byte is XORed with a byte of a repeating key, and the result is returned as an in-memory stream.
 * Other files go through the library's default file handling.
 */
package de.veltelio.carusmusic.storage;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * Image downloader that XOR-decodes matching local files
 */
public class EncryptedImageDownloader extends BaseImageDownloader {
    public EncryptedImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
        String extension = FilenameUtils.getExtension(imageUri);

        if(extension.contains("")){
            String filePath = ImageDownloader.Scheme.FILE.crop(imageUri);
            File f = new File(filePath);
            // try-with-resources closes the file stream once its bytes are copied, so only the
            // in-memory copy is returned.
            try(InputStream in = new FileInputStream(f)){
                byte[] originalContents = IOUtils.toByteArray(in);
                byte[] password = "".getBytes();
                byte[] output = new byte[originalContents.length];
                for(int i = 0; i < output.length; i++){
                    output[i] = (byte) (originalContents[i] ^ password[i % password.length]);
                }
                return new ByteArrayInputStream(output);
            }
        }

        return super.getStreamFromFile(imageUri, extra);
    }
}
