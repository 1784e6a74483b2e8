package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * Every method is a static forward with the same arguments in the same order. Null handling,
 * bounds checks and exceptions all come from ArrayUtils or ArrayUtilsJvm, not from this class.
 */
public abstract class ArrayUtilsKt extends ArrayUtils {

    /**
     * The join overloads differ only in element type. All nine arguments, including the trailing
     * i2 and obj, pass through untouched.
     */
    public static String joinDoublesToString(double[] dArr, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 function1, int i2, Object obj) {
        return ArrayUtils.joinDoublesToString(dArr, charSequence, charSequence2, charSequence3, i, charSequence4, function1, i2, obj);
    }

    public static String joinFloatsToString(float[] fArr, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 function1, int i2, Object obj) {
        return ArrayUtils.joinFloatsToString(fArr, charSequence, charSequence2, charSequence3, i, charSequence4, function1, i2, obj);
    }

    public static String joinIntsToString(int[] iArr, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 function1, int i2, Object obj) {
        return ArrayUtils.joinIntsToString(iArr, charSequence, charSequence2, charSequence3, i, charSequence4, function1, i2, obj);
    }

    public static String joinLongsToString(long[] jArr, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 function1, int i2, Object obj) {
        return ArrayUtils.joinLongsToString(jArr, charSequence, charSequence2, charSequence3, i, charSequence4, function1, i2, obj);
    }

    public static String joinObjectsToString(Object[] ts, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 function1, int i2, Object obj) {
        return ArrayUtils.joinObjectsToString(ts, charSequence, charSequence2, charSequence3, i, charSequence4, function1, i2, obj);
    }

    public static String joinShortsToString(short[] sArr, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 function1, int i2, Object obj) {
        return ArrayUtils.joinShortsToString(sArr, charSequence, charSequence2, charSequence3, i, charSequence4, function1, i2, obj);
    }

    public static char singleChar(char[] cArr) {
        return ArrayUtils.singleChar(cArr);
    }

    public static Object singleOrNull(Object[] tArr) {
        return ArrayUtils.singleOrNull(tArr);
    }

    public static List bytesToList(byte[] bArr) {
        return ArrayUtils.bytesToList(bArr);
    }

    public static List doublesToList(double[] dArr) {
        return ArrayUtils.doublesToList(dArr);
    }

    public static List floatsToList(float[] fArr) {
        return ArrayUtils.floatsToList(fArr);
    }

    public static List intsToList(int[] iArr) {
        return ArrayUtils.intsToList(iArr);
    }

    public static List longsToList(long[] jArr) {
        return ArrayUtils.longsToList(jArr);
    }

    public static List toList(Object[] ts) {
        return ArrayUtils.toList(ts);
    }

    public static List shortsToList(short[] sArr) {
        return ArrayUtils.shortsToList(sArr);
    }

    /**
     * asList, copyInto, copyIntoDefault, copyOfRange and sort delegate to ArrayUtilsJvm; every
     * other method delegates to ArrayUtils.
     */
    public static List asList(Object[] ts) {
        return ArrayUtilsJvm.asList(ts);
    }

    public static Set toSet(Object[] ts) {
        return ArrayUtils.toSet(ts);
    }

    public static byte[] copyInto(byte[] bArr, byte[] bArr2, int i, int i2, int i3) {
        return ArrayUtilsJvm.copyInto(bArr, bArr2, i, i2, i3);
    }

    /**
     * Takes two more trailing arguments than copyInto, i4 and obj, both forwarded unchanged.
     */
    public static byte[] copyIntoDefault(byte[] bArr, byte[] bArr2, int i, int i2, int i3, int i4, Object obj) {
        return ArrayUtilsJvm.copyIntoDefault(bArr, bArr2, i, i2, i3, i4, obj);
    }

    public static byte[] copyOfRange(byte[] bArr, int i, int i2) {
        return ArrayUtilsJvm.copyOfRange(bArr, i, i2);
    }

    public static void sort(Object[] objArr) {
        ArrayUtilsJvm.sort(objArr);
    }

    public static Sequence asSequence(Object[] tArr) {
        return ArrayUtils.asSequence(tArr);
    }

    public static boolean contains(Object[] tArr, Object t) {
        return ArrayUtils.contains(tArr, t);
    }

    public static List filterNotNull(Object[] tArr) {
        return ArrayUtils.filterNotNull(tArr);
    }

    public static int lastIndex(int[] iArr) {
        return ArrayUtils.lastIndex(iArr);
    }

    public static Object getOrNull(Object[] tArr, int i) {
        return ArrayUtils.getOrNull(tArr, i);
    }
}
