/*
 * Part of the stand-in for the exam server (see ExamServer): the PNGs it serves — captcha images with the
 * code drawn in a small built-in 5x7 pixel font (so no system fonts are needed headless), and plain
 * coloured pictures for banners and question images.
 */
package edu.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import javax.imageio.ImageIO;

final class Png {

    /** The characters a captcha uses, and their glyphs: 7 rows per character, each row 5 bits in base 32. */
    static final String CHARS = "23456789ACEFHKMNPRTXY";
    private static final String GLYPHS = "EH1248VV2421HE26AIV22VGU11HE68GUHHEV124888EHHEHHEEHHF12CEHHVHHHEHGGGHEVGGUGGVVGGUGGG"
            + "HHHVHHHHIKOKIHHRLLHHHHHPLJHHUHHUGGGUHHUKIHV444444HHA4AHHHHA4444";
    private static final int SCALE = 3;

    private Png() {
    }

    static byte[] captcha(String text, Random random) {
        BufferedImage image = new BufferedImage(20 * text.length() + 10, 34, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.drawLine(random.nextInt(image.getWidth()), random.nextInt(34), random.nextInt(image.getWidth()), random.nextInt(34));
        }
        for (int c = 0; c < text.length(); c++) {
            int glyph = CHARS.indexOf(text.charAt(c));
            int x0 = 6 + c * 20, y0 = 4 + random.nextInt(6);
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(160)));
            for (int row = 0; row < 7; row++) {
                int bits = Integer.parseInt(GLYPHS.substring(glyph * 7 + row, glyph * 7 + row + 1), 32);
                for (int col = 0; col < 5; col++) {
                    if ((bits & (16 >> col)) != 0) {
                        g.fillRect(x0 + col * SCALE, y0 + row * SCALE, SCALE, SCALE);
                    }
                }
            }
        }
        g.dispose();
        return encode(image);
    }

    /** A plain picture whose colour follows the name. */
    static byte[] plain(String name) {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int spread = name.hashCode() * 0x9E3779B1;
        g.setColor(new Color(((spread ^ spread >>> 15) & 0x7F7F7F) + 0x404040));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        return encode(image);
    }

    private static byte[] encode(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
