// Stand-in for the app's server (not the real one): its fixed catalogues (GIFs and stickers for
// the GIF-search stand-in, meme templates for the meme-list stand-in, communities, activities,
// places) and the image work done on uploads.
package stubs.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import javax.imageio.ImageIO;

final class Media {
    private Media() {}

    /** GIF catalogue: words searched, colour of the generated picture. */
    static final Object[][] GIFS = {
            {"hello hi wave greeting", 0x3F88C5}, {"happy dance party", 0xF49D37}, {"thumbs up ok yes", 0x35A853},
            {"cat funny laugh", 0x8E6C8A}, {"dog smile cute", 0xC97B3C}, {"love heart kiss", 0xE0245E},
            {"party celebrate birthday", 0xA14EBF}, {"sad cry tears", 0x5B7DB1}, {"thank you thanks", 0x2A9D8F},
            {"good morning coffee", 0x9C6644}, {"wow surprised omg", 0xE9C46A}, {"bye goodbye night", 0x264653},
            {"no nope shake", 0xB23A48}, {"hug friends", 0xF28482}, {"lol laugh funny", 0x6D597A}};

    /** Meme templates: id, name. */
    static final String[][] MEMES = {
            {"101", "Thinking Face"}, {"102", "Happy Cat"}, {"103", "Surprised Dog"}, {"104", "Two Choices"},
            {"105", "Success Kid"}, {"106", "Sleepy Monday"}, {"107", "Coffee First"}, {"108", "Party Time"}};

    /** Communities: id, name, description, member designation. */
    static final Object[][] COMMUNITIES = {
            {1L, "Hikers", "Trails, day hikes and mountain weekends", "Hiker"},
            {2L, "Book Club", "What are you reading right now?", "Reader"},
            {3L, "Foodies", "Restaurants, recipes and cooking together", "Foodie"},
            {4L, "Gamers", "Board games and video games", "Gamer"}};

    /** Activities (squad suggestions): id, category, topic. */
    static final Object[][] ACTIVITIES = {
            {1L, "Outdoors", "Hiking"}, {2L, "Outdoors", "Cycling"}, {3L, "Food", "Coffee"}, {4L, "Food", "Dinner"},
            {5L, "Culture", "Museum"}, {6L, "Culture", "Cinema"}, {7L, "Sport", "Running"}, {8L, "Games", "Board games"}};

    /** Places: place, state, country code, latitude, longitude, geo id. */
    static final Object[][] PLACES = {
            {"New York", "NY", "US", 40.7128, -74.0060, 1L}, {"Newark", "NJ", "US", 40.7357, -74.1724, 2L},
            {"Los Angeles", "CA", "US", 34.0522, -118.2437, 3L}, {"Chicago", "IL", "US", 41.8781, -87.6298, 4L},
            {"Seattle", "WA", "US", 47.6062, -122.3321, 5L}, {"London", "England", "GB", 51.5072, -0.1276, 6L},
            {"Manchester", "England", "GB", 53.4808, -2.2426, 7L}, {"Berlin", "Berlin", "DE", 52.5200, 13.4050, 8L},
            {"Munich", "Bavaria", "DE", 48.1351, 11.5820, 9L}, {"Paris", "Ile-de-France", "FR", 48.8566, 2.3522, 10L},
            {"Lyon", "Auvergne-Rhone-Alpes", "FR", 45.7640, 4.8357, 11L}, {"Madrid", "Madrid", "ES", 40.4168, -3.7038, 12L},
            {"Barcelona", "Catalonia", "ES", 41.3874, 2.1686, 13L}, {"Rome", "Lazio", "IT", 41.9028, 12.4964, 14L},
            {"Amsterdam", "North Holland", "NL", 52.3676, 4.9041, 15L}, {"Stockholm", "Stockholm", "SE", 59.3293, 18.0686, 16L},
            {"Toronto", "Ontario", "CA", 43.6532, -79.3832, 17L}, {"Vancouver", "British Columbia", "CA", 49.2827, -123.1207, 18L},
            {"Sydney", "New South Wales", "AU", -33.8688, 151.2093, 19L}, {"Melbourne", "Victoria", "AU", -37.8136, 144.9631, 20L},
            {"Mumbai", "Maharashtra", "IN", 19.0760, 72.8777, 21L}, {"Sao Paulo", "Sao Paulo", "BR", -23.5558, -46.6396, 22L}};

    static byte[] solid(int w, int h, int rgb, String format) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(rgb).brighter());
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        return encode(img, format);
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(img, format, out)) return null;
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    static BufferedImage read(byte[] data) {
        try {
            return data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }

    /** Width and height of an image, 0 x 0 when it can't be decoded. */
    static int[] size(byte[] data) {
        BufferedImage img = read(data);
        return img == null ? new int[]{0, 0} : new int[]{img.getWidth(), img.getHeight()};
    }

    /** The image turned a quarter, as JPEG; null when it can't be decoded. */
    static byte[] rotate(byte[] data, boolean left) {
        BufferedImage src = read(data);
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage dst = new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                if (left) dst.setRGB(y, w - 1 - x, src.getRGB(x, y));
                else dst.setRGB(h - 1 - y, x, src.getRGB(x, y));
            }
        return encode(dst, "jpg");
    }

    /** Up to four images side by side in a 2 x 2 grid (grey where one is missing), as JPEG. */
    static byte[] grid(List<byte[]> parts) {
        int cell = 100, n = Math.max(1, Math.min(4, parts.size()));
        BufferedImage img = new BufferedImage(n == 1 ? cell : 2 * cell, n <= 2 ? cell : 2 * cell, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        for (int i = 0; i < n; i++) {
            BufferedImage p = i < parts.size() ? read(parts.get(i)) : null;
            int x = (i % 2) * cell, y = (i / 2) * cell;
            if (p != null) g.drawImage(p, x, y, cell, cell, null);
            else {
                g.setColor(Color.LIGHT_GRAY);
                g.fillRect(x, y, cell, cell);
            }
        }
        g.dispose();
        return encode(img, "jpg");
    }

    /** The template with the two captions written on it, as PNG; the template as it is when text can't be drawn. */
    static byte[] meme(byte[] template, String top, String bottom) {
        BufferedImage src = read(template);
        if (src == null) return template;
        try {
            BufferedImage img = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.drawImage(src, 0, 0, null);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, img.getHeight() / 10)));
            g.drawString(top, 10, img.getHeight() / 8);
            g.drawString(bottom, 10, img.getHeight() - img.getHeight() / 16);
            g.dispose();
            byte[] out = encode(img, "png");
            return out == null ? template : out;
        } catch (Throwable t) {
            return template;
        }
    }
}
