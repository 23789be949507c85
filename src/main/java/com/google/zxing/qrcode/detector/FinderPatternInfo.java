/*
 * Groups a chain of encoding edges into a list of segment nodes and picks the smallest QR version
 * that fits them. The constructor walks the edges back from the last one, merging runs that share
 * a mode and charset into one node and putting ECI nodes before charset changes. When the first
 * argument's closed flag is set, it adds an ECI and an FNC1 header. It then uses getSize to
 * measure the total bit length and moves the given version up or down within its character-count
 * size class. toString joins the nodes with commas.
 */
package com.google.zxing.qrcode.detector;

import androidx.camera.camera2.internal.CaptureSession$State$EnumUnboxingLocalUtility;

import coil.disk.DiskLruCache$Editor;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.MinimalEncoder$Edge;
import com.google.zxing.qrcode.encoder.MinimalEncoder$ResultList$ResultNode;

import java.util.ArrayList;
import java.util.List;

public final class FinderPatternInfo {
    /**
     * Always 1 from this constructor, which makes toString take its node-joining branch.
     */
    public final int classId;
    /**
     * The first constructor argument; its closed flag and this$0 error-correction level are read
     * during construction.
     */
    public final Object topRight;
    /**
     * Segment nodes in input order; each is inserted at index 0 while the edges are walked from
     * last to first.
     */
    public final Object bottomLeft;
    /**
     * The Version chosen at the end of construction.
     */
    public final Object topLeft;

    public FinderPatternInfo(DiskLruCache$Editor editor, Version version, MinimalEncoder$Edge edge) {
        this.classId = 1;
        this.topRight = editor;
        this.bottomLeft = new ArrayList();
        boolean startsWithEci = false;
        boolean containsEci = false;
        int length = 0;
        // length collects character counts until a node is cut, so each node's length covers every
        // edge merged into it.
        for (MinimalEncoder$Edge current = edge; current != null; current = current.previous) {
            length += current.characterLength;
            Mode mode = current.mode;
            Mode byteMode = Mode.BYTE;
            int charsetEncoderIndex = current.charsetEncoderIndex;
            MinimalEncoder$Edge previous = current.previous;
            // An ECI is needed when the first edge is in byte mode with a nonzero charset index,
            // or when the charset index differs from the previous edge's.
            boolean needsEci = (mode == byteMode && previous == null && charsetEncoderIndex != 0) || (previous != null && charsetEncoderIndex != previous.charsetEncoderIndex);
            containsEci = containsEci || needsEci;
            // A node is cut at the chain's start, at a mode change, or at a charset change. For
            // example, edges BYTE(2), BYTE(3), NUMERIC(4) become two nodes, of lengths 5 and 4.
            if (previous == null || previous.mode != mode || needsEci) {
                ((List) this.bottomLeft).add(0, new MinimalEncoder$ResultList$ResultNode(this, mode, current.fromPosition, charsetEncoderIndex, length));
                length = 0;
            }
            // Added after the segment node, so after index-0 insertion the ECI comes before it in
            // the list.
            if (needsEci) {
                ((List) this.bottomLeft).add(0, new MinimalEncoder$ResultList$ResultNode(this, Mode.ECI, current.fromPosition, current.charsetEncoderIndex, 0));
            }
        }
        if (editor.closed) {
            // get(0) expects the walk to have added at least one node.
            MinimalEncoder$ResultList$ResultNode firstNode = (MinimalEncoder$ResultList$ResultNode) ((List) this.bottomLeft).get(0);
            if (firstNode != null && firstNode.mode != Mode.ECI && containsEci) {
                ((List) this.bottomLeft).add(0, new MinimalEncoder$ResultList$ResultNode(this, Mode.ECI, 0, 0, 0));
            }
            List list = (List) this.bottomLeft;
            Mode firstMode = ((MinimalEncoder$ResultList$ResultNode) list.get(0)).mode;
            Mode eciMode = Mode.ECI;
            if (firstMode == eciMode) {
                startsWithEci = true;
            }
            // FNC1 goes right after a leading ECI, or at the head if there is none.
            list.add(startsWithEci ? 1 : 0, new MinimalEncoder$ResultList$ResultNode(this, Mode.FNC1_FIRST_POSITION, 0, 0, 0));
        }
        int versionNumber = version.versionNumber;
        // Versions 1-9, 10-26 and 27-40 share the same character count sizes
        int sizeClass = CaptureSession$State$EnumUnboxingLocalUtility.ordinal(versionNumber <= 9 ? 1 : versionNumber <= 26 ? 2 : 3);
        // sizeClass 0, 1 and any other value map to versions 1-9, 10-26 and 27-40.
        int minVersion = sizeClass != 0 ? sizeClass != 1 ? 27 : 10 : 1;
        int maxVersion = sizeClass != 0 ? sizeClass != 1 ? 40 : 26 : 9;
        // Measured once at the given version; this holds for the whole range, since its versions
        // share count sizes.
        int size = getSize(version);
        // The version grows while the data does not fit, but stops at maxVersion even if it still
        // does not fit. For example, version 12 tries 13, 14 and so on up to 26.
        while (versionNumber < maxVersion && !Encoder.willFit(size, Version.getVersionForNumber(versionNumber), (ErrorCorrectionLevel) editor.this$0)) {
            versionNumber++;
        }
        // The version then shrinks while the next smaller one still fits, never below minVersion.
        // For example, 12 goes to 11, then to 10, and stops there.
        while (versionNumber > minVersion && Encoder.willFit(size, Version.getVersionForNumber(versionNumber - 1), (ErrorCorrectionLevel) editor.this$0)) {
            versionNumber--;
        }
        this.topLeft = Version.getVersionForNumber(versionNumber);
    }

    /**
     * Sums each node's bits: a 4-bit indicator plus the character-count bits, plus a data payload
     * that depends on the mode ordinal.
     */
    public final int getSize(Version version) {
        int total = 0;
        for (MinimalEncoder$ResultList$ResultNode node : (List<MinimalEncoder$ResultList$ResultNode>) this.bottomLeft) {
            Mode mode = node.mode;
            int countBits = mode.getCharacterCountBits(version);
            int bits = countBits + 4;
            int ordinal = mode.ordinal();
            int remainderBits = 4;
            int length = node.characterLength;
            if (ordinal != 1) {
                // Ordinal 2 uses 11 bits per pair plus 6 for an odd last character. For length 5
                // that is 22 + 6 = 28 data bits.
                if (ordinal == 2) {
                    bits = (length % 2 == 1 ? 6 : 0) + (((length / 2) * 11) + bits);
                } else if (ordinal != 4) {
                    // Ordinal 5 replaces the sum with count bits plus 12. Ordinal 6 adds 13 bits
                    // per character. Other ordinals add only the header.
                    if (ordinal == 5) {
                        bits = countBits + 12;
                    } else if (ordinal == 6) {
                        bits += length * 13;
                    }
                } else {
                    // Ordinal 4 adds 8 bits for each unit reported by the node's character count
                    // indicator.
                    bits = (node.getCharacterCountIndicator() * 8) + bits;
                }
            } else {
                // Ordinal 1 uses 10 bits per group of three, then 7 bits for a remainder of 2 and
                // 4 for a remainder of 1. For length 8 that is 20 + 7 = 27 data bits.
                int groupBits = (length / 3) * 10;
                int remainder = length % 3;
                if (remainder == 2) {
                    remainderBits = 7;
                } else if (remainder != 1) {
                    remainderBits = 0;
                }
                bits += remainderBits + groupBits;
            }
            total += bits;
        }
        return total;
    }

    @Override
    public final String toString() {
        switch (this.classId) {
            case 1:
                StringBuilder sb = new StringBuilder();
                MinimalEncoder$ResultList$ResultNode previousNode = null;
                for (MinimalEncoder$ResultList$ResultNode node : (List<MinimalEncoder$ResultList$ResultNode>) this.bottomLeft) {
                    if (previousNode != null) {
                        sb.append(",");
                    }
                    sb.append(node.toString());
                    previousNode = node;
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
