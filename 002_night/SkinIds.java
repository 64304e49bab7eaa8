// Build step for the night skin, run after aapt: `java SkinIds.java night.skin` (rewrites it in place).
// aapt v1 always gives type id 0x01 to the (here empty) attr type, but com.lanlenix.night.R numbers
// color 0x01 ... style 0x05; so res/values/public.xml pins each type one up, and this moves the types
// in the skin's resources.arsc back down (2..N -> 1..N-1, attr -> N), with the references in its values.
// The skin's XML files (manifest, res/color) refer to none of its own resources, so they stay as they are.
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class SkinIds {
    static int n;

    static int map(int ref) {
        if (ref >>> 24 != 0x7f) return ref;
        int t = ref >> 16 & 0xff;
        return ref & 0xff00ffff | (t == 1 ? n : t - 1) << 16;
    }

    static void value(ByteBuffer b, int at) {
        int type = b.get(at + 3);
        if (type == 1 || type == 2) b.putInt(at + 4, map(b.getInt(at + 4)));
    }

    static byte[] arsc(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int pkg = 12 + b.getInt(16), types = pkg + b.getInt(pkg + 268), offsets = types + b.getShort(types + 2);
        n = b.getInt(types + 8);
        if (b.get(types + b.getInt(types + 20) + b.getInt(offsets) + 2) != 'a') return data; // done already: type 1 isn't attr
        b.putInt(types + 16, b.getInt(types + 16) & ~1);
        int[] old = new int[n];
        for (int i = 0; i < n; i++) old[i] = b.getInt(offsets + 4 * i);
        for (int i = 0; i < n; i++) b.putInt(offsets + 4 * ((map(0x7f000000 | (i + 1) << 16) >> 16 & 0xff) - 1), old[i]);
        for (int c = pkg + b.getShort(pkg + 2); c < pkg + b.getInt(pkg + 4); c += b.getInt(c + 4)) {
            int kind = b.getShort(c);
            if (kind != 0x0201 && kind != 0x0202) continue;
            b.put(c + 8, (byte) (map(0x7f000000 | (b.get(c + 8) & 0xff) << 16) >> 16));
            if (kind != 0x0201) continue;
            int index = c + b.getShort(c + 2), entries = c + b.getInt(c + 16);
            for (int i = 0; i < b.getInt(c + 12); i++) {
                int off = b.getInt(index + 4 * i), e = entries + off;
                if (off == -1) continue;
                int size = b.getShort(e);
                if ((b.getShort(e + 2) & 1) == 0) {
                    value(b, e + size);
                    continue;
                }
                b.putInt(e + 8, map(b.getInt(e + 8)));
                for (int m = 0, at = e + size; m < b.getInt(e + 12); m++, at += 12) {
                    b.putInt(at, map(b.getInt(at)));
                    value(b, at + 4);
                }
            }
        }
        return data;
    }

    public static void main(String[] args) throws Exception {
        Map<ZipEntry, byte[]> all = new LinkedHashMap<>();
        try (ZipFile in = new ZipFile(args[0])) {
            for (ZipEntry e : Collections.list(in.entries())) all.put(e, in.getInputStream(e).readAllBytes());
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[0]))) {
            for (Map.Entry<ZipEntry, byte[]> e : all.entrySet()) {
                byte[] d = e.getKey().getName().equals("resources.arsc") ? arsc(e.getValue()) : e.getValue();
                ZipEntry o = new ZipEntry(e.getKey().getName());
                o.setMethod(e.getKey().getMethod());
                if (o.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(d);
                    o.setSize(d.length);
                    o.setCompressedSize(d.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(d);
            }
        }
    }
}
