// Stand-in for the Jimi image library: writes an image in a format given by its MIME type, through javax.imageio.
package com.sun.jimi.core;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class Jimi {

    /** Writes the image to the stream as mimeType ("image/png", "image/jpeg", ...). */
    public static void putImage(String mimeType, Image image, OutputStream out) throws IOException {
        BufferedImage buffered;
        if (image instanceof BufferedImage) {
            buffered = (BufferedImage) image;
        } else {
            buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = buffered.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        String format = mimeType.substring(mimeType.indexOf('/') + 1);
        if (!ImageIO.write(buffered, format, out)) {
            throw new IOException("no writer for " + mimeType);
        }
    }
}
