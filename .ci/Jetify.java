// What Android's Jetifier does for the app's real build, for the one library that needs it: AndPermission
// 2.0.0-rc12 names the old support library's Fragment, the app hands it androidx Fragments. Rewrites the
// constant pools of the .class files under the given folder so android/support/v4/app/Fragment reads
// androidx/fragment/app/Fragment (the members it calls have the same names and descriptors there).
import java.io.*;
import java.nio.file.*;
import java.util.stream.*;

public class Jetify {
    static final String OLD = "android/support/v4/app/Fragment", NEW = "androidx/fragment/app/Fragment";

    public static void main(String[] args) throws IOException {
        try (Stream<Path> files = Files.walk(Paths.get(args[0]))) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                byte[] out = rewrite(Files.readAllBytes(p));
                if (out != null) Files.write(p, out);
            }
        }
    }

    /** The class with OLD replaced in its UTF8 constants, or null when it has none. */
    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1:
                    String s = in.readUTF();
                    if (s.contains(OLD)) {
                        s = s.replace(OLD, NEW);
                        changed = true;
                    }
                    out.writeUTF(s);
                    continue;
                case 5: case 6: size = 8; i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
                case 15: size = 3; break;
                default: size = 2;
            }
            byte[] rest = new byte[size];
            in.readFully(rest);
            out.write(rest);
        }
        if (!changed) return null;
        byte[] tail = new byte[in.available()];
        in.readFully(tail);
        out.write(tail);
        return bytes.toByteArray();
    }
}
