/*
 * Turns a Blurhash string into a 32×32 ARGB bitmap, or null when the length is wrong. The static
 * table feeds decode83. decode reads the size flag, the amplitude, one DC colour and the AC
 * colours, moves them into linear light, sums cosine terms for each pixel and converts back with
 * linearToSRGB.
 */
package com.lanlaro.app.ui.components;

import android.graphics.Bitmap;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import kotlin.math.MathKt;

public abstract class BlurhashDecoder {
    /**
     * Lookup from each alphabet character to its digit 0–82, filled once in the static block
     * before any decode call can read it.
     */
    public static final Map decodeMap;

    static {
        // Base83 alphabet: each character maps to its position
        String characters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~";
        ArrayList pairs = new ArrayList(characters.length());
        int index = 0;
        int value = 0;
        while (index < characters.length()) {
            pairs.add(new Pair(Character.valueOf(characters.charAt(index)), Integer.valueOf(value)));
            index++;
            value++;
        }
        decodeMap = MapsKt.toMap(pairs);
    }

    public static Bitmap decode(String hash) {
        // Six characters is the minimum: one size flag, one amplitude character and four DC
        // characters.
        if (StringsKt.isBlank(hash) || hash.length() < 6) return null;
        // First character encodes the number of components in each direction
        int sizeFlag = decode83(String.valueOf(hash.charAt(0)));
        // The flag packs both counts as (numY-1)*9+(numX-1); e.g. flag 21 gives numY 3 and numX 4.
        int numY = (sizeFlag / 9) + 1;
        int numX = (sizeFlag % 9) + 1;
        // Each component but the DC one takes two characters after the six-character head, so the
        // length must be 6+2*(count-1); for 4×3 that is 28.
        if (hash.length() != (numX * 2 * numY) + 4) {
            return null;
        }
        // Quantised amplitude q scales every AC value by (q+1)/166, so q 0 gives about 0.006 and q
        // 82 gives 0.5.
        float maxValue = (decode83(String.valueOf(hash.charAt(1))) + 1) / 166.0f;
        int count = numX * numY;
        float[][] factors = new float[count][];
        for (int index = 0; index < count; index++) {
            factors[index] = new float[3];
        }
        String dcPart = hash.substring(2, 6);
        Intrinsics.checkNotNullExpressionValue(dcPart, "substring(...)");
        int dcValue = decode83(dcPart);
        // The DC value packs red, green and blue as 8-bit fields in that order, converted to
        // linear light so the summing below happens in linear space.
        factors[0] = new float[]{sRGBToLinear(dcValue >> 16), sRGBToLinear((dcValue >> 8) & 255), sRGBToLinear(dcValue & 255)};
        for (int index = 1; index < count; index++) {
            int offset = index * 2;
            String acPart = hash.substring(offset + 4, offset + 6);
            Intrinsics.checkNotNullExpressionValue(acPart, "substring(...)");
            int acValue = decode83(acPart);
            // The two-character AC value is a base-19 triple red*361+green*19+blue, where 361 is
            // 19 squared.
            int quantRed = acValue / 361;
            int quantGreen = (acValue / 19) % 19;
            int quantBlue = acValue % 19;
            float[] components = new float[3];

            float red = (quantRed - 9) / 9.0f;
            // Each quantised 0–18 becomes (q-9)/9 in [-1,1], squared with its sign kept, then
            // scaled: q 18 gives maxValue, 9 gives 0 and 0 gives -maxValue.
            components[0] = Math.signum(red) * (float) Math.pow(Math.abs(red), 2.0d) * maxValue;

            float green = (quantGreen - 9) / 9.0f;
            components[1] = Math.signum(green) * (float) Math.pow(Math.abs(green), 2.0d) * maxValue;

            float blue = (quantBlue - 9) / 9.0f;
            components[2] = Math.signum(blue) * (float) Math.pow(Math.abs(blue), 2.0d) * maxValue;
            factors[index] = components;
        }
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        int[] pixels = new int[1024];
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                float red = 0.0f;
                float green = 0.0f;
                float blue = 0.0f;
                for (int j = 0; j < numY; j++) {
                    for (int i = 0; i < numX; i++) {
                        // Cosine basis value for this component at this pixel
                        float basis = (float) Math.cos(x * 3.141592653589793d * i / 32) * (float) Math.cos(y * 3.141592653589793d * j / 32);
                        // Factors are stored row by row, so component (i, j) sits at j*numX+i, and
                        // the DC entry has basis 1 at every pixel.
                        float[] factor = factors[(j * numX) + i];
                        red += factor[0] * basis;
                        green += factor[1] * basis;
                        blue += factor[2] * basis;
                    }
                }
                pixels[(y * 32) + x] = Color.rgb(linearToSRGB(red), linearToSRGB(green), linearToSRGB(blue));
            }
        }
        bitmap.setPixels(pixels, 0, 32, 0, 0, 32, 32);
        return bitmap;
    }

    public static int decode83(String str) {
        int value = 0;
        for (int index = 0; index < str.length(); index++) {
            Integer digit = (Integer) decodeMap.get(Character.valueOf(str.charAt(index)));
            // Characters missing from the table count as digit 0, so bad input yields a number
            // instead of an error; e.g. "0A" gives 0*83+10=10.
            value = (value * 83) + (digit != null ? digit.intValue() : 0);
        }
        return value;
    }

    public static int linearToSRGB(float f) {
        float max = Math.max(0.0f, Math.min(1.0f, f));
        // Clamps to [0,1], then applies the sRGB curve with exponent 1/2.4; e.g. 1.0 gives
        // (1.055-0.055)*255=255.
        return max <= 0.0031308f ? MathKt.roundToInt(max * 12.92f * 255.0f) : MathKt.roundToInt(((((float) Math.pow(max, 0.41666666f)) * 1.055f) - 0.055f) * 255.0f);
    }

    public static float sRGBToLinear(int i) {
        float f = i / 255.0f;
        // Inverse curve: linear below 0.04045 and a 2.4 power above, so 255 maps to 1.0.
        if (f <= 0.04045f) return f / 12.92f;
        return (float) Math.pow((f + 0.055f) / 1.055f, 2.4f);
    }
}
