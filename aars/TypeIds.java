// Build step run after aapt (aars/Tool.java aapt): `java TypeIds.java APK [K RDIR]` (rewrites APK, and the R.java files under RDIR, in place).
// aapt v1 always gives type id 0x01 to the attr type. This moves attr to type K and the types 2..K one down
// (2..K -> 1..K-1, attr -> K), in resources.arsc, in the compiled XML files and in the R.java files.
// The night skin (no K: K is its number of types): com.lanlenix.night.R numbers color 0x01 ... style 0x05, so its
// res/values/public.xml pins each type one up. The app (K 4): its code asks for theme attributes by the numbers
// 0x7f04...., so its res/values/public.xml pins those attributes at 0x7f01.... and the types 2..4 up from there.
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class TypeIds {
    static int k;

    static int map(int ref) {
        if (ref >>> 24 != 0x7f) return ref;
        int t = ref >> 16 & 0xff;
        return t > k ? ref : ref & 0xff00ffff | (t == 1 ? k : t - 1) << 16;
    }

    static void value(ByteBuffer b, int at) {
        int type = b.get(at + 3);
        if (type == 1 || type == 2) b.putInt(at + 4, map(b.getInt(at + 4)));
    }

    static byte[] arsc(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int pkg = 12 + b.getInt(16), types = pkg + b.getInt(pkg + 268), offsets = types + b.getShort(types + 2);
        int n = b.getInt(types + 8), first = types + b.getInt(types + 20) + b.getInt(offsets);
        if (!new String(data, first + 2, 4).equals("attr")) { // done already: type 1 isn't attr
            k = 0;
            return data;
        }
        if (k == 0) k = n;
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

    static byte[] xml(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 8 || b.getInt(0) != 0x00080003) return data;
        for (int c = 8; c < data.length; c += b.getInt(c + 4)) {
            int kind = b.getShort(c);
            if (kind == 0x0180) for (int at = c + 8; at < c + b.getInt(c + 4); at += 4) b.putInt(at, map(b.getInt(at)));
            if (kind == 0x0102) {
                for (int i = 0, at = c + 16 + b.getShort(c + 24); i < b.getShort(c + 28); i++, at += b.getShort(c + 26)) value(b, at + 12);
            }
            if (kind == 0x0104) value(b, c + 20);
        }
        return data;
    }

    public static void main(String[] args) throws Exception {
        k = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        Map<ZipEntry, byte[]> all = new LinkedHashMap<>();
        try (ZipFile in = new ZipFile(args[0])) {
            for (ZipEntry e : Collections.list(in.entries())) all.put(e, in.getInputStream(e).readAllBytes());
        }
        for (Map.Entry<ZipEntry, byte[]> e : all.entrySet()) if (e.getKey().getName().equals("resources.arsc")) e.setValue(arsc(e.getValue()));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[0]))) {
            for (Map.Entry<ZipEntry, byte[]> e : all.entrySet()) {
                byte[] d = e.getKey().getName().endsWith(".xml") ? xml(e.getValue()) : e.getValue();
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
        if (args.length < 3) return;
        try (Stream<Path> s = Files.walk(Paths.get(args[2]))) {
            for (Path p : s.filter(f -> f.endsWith("R.java")).collect(Collectors.toList())) {
                Matcher m = Pattern.compile("0x7f[0-9a-f]{6}").matcher(Files.readString(p));
                StringBuilder java = new StringBuilder();
                while (m.find()) m.appendReplacement(java, String.format("0x%08x", map(Integer.parseInt(m.group().substring(2), 16))));
                Files.writeString(p, m.appendTail(java));
            }
        }
    }
}
