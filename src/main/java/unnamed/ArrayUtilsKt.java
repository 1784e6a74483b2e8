/*
 * Static pass-through helpers over arrays: each method hands its arguments, unchanged and in the
 * same order, to a static method of ArrayUtils or ArrayUtilsJvm and returns that result as is. No
 * method keeps state or checks its inputs, so null arrays, bad indices and ranges behave exactly
 * as the target method handles them. The class is abstract and extends ArrayUtils, so it cannot be
 * instantiated directly and is reached through its static methods.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public abstract class ArrayUtilsKt extends ArrayUtils {

    /**
     * The join overloads differ only in element type. All nine arguments, including the trailing
     * mask and marker, pass through untouched.
     */
    public static String joinDoublesToString(double[] dArr, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return ArrayUtils.joinDoublesToString(dArr, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static String joinFloatsToString(float[] fArr, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return ArrayUtils.joinFloatsToString(fArr, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static String joinIntsToString(int[] iArr, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return ArrayUtils.joinIntsToString(iArr, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static String joinLongsToString(long[] jArr, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return ArrayUtils.joinLongsToString(jArr, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static String joinObjectsToString(Object[] ts, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return ArrayUtils.joinObjectsToString(ts, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static String joinShortsToString(short[] sArr, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return ArrayUtils.joinShortsToString(sArr, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    /**
     * singleChar and singleOrNull both forward to ArrayUtils; singleChar returns a primitive char,
     * so it has no null result to fall back on.
     */
    public static char singleChar(char[] cArr) {
        return ArrayUtils.singleChar(cArr);
    }

    public static Object singleOrNull(Object[] tArr) {
        return ArrayUtils.singleOrNull(tArr);
    }

    /**
     * The seven list conversions differ only in element type, all forward to ArrayUtils, and
     * return raw List types here.
     */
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
     * Unlike toList, asList forwards to ArrayUtilsJvm rather than ArrayUtils.
     */
    public static List asList(Object[] ts) {
        return ArrayUtilsJvm.asList(ts);
    }

    public static Set toSet(Object[] ts) {
        return ArrayUtils.toSet(ts);
    }

    /**
     * copyInto, copyIntoDefault, copyOfRange and sort also go to ArrayUtilsJvm, and their offsets
     * and indices pass through with no bounds check at this level.
     */
    public static byte[] copyInto(byte[] bArr, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArrayUtilsJvm.copyInto(bArr, destination, destinationOffset, startIndex, endIndex);
    }

    /**
     * Takes two more trailing arguments than copyInto, mask and marker, both forwarded unchanged.
     */
    public static byte[] copyIntoDefault(byte[] bArr, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object marker) {
        return ArrayUtilsJvm.copyIntoDefault(bArr, destination, destinationOffset, startIndex, endIndex, mask, marker);
    }

    public static byte[] copyOfRange(byte[] bArr, int fromIndex, int toIndex) {
        return ArrayUtilsJvm.copyOfRange(bArr, fromIndex, toIndex);
    }

    /**
     * Returns nothing, so any effect of the sort can only show in objArr itself.
     */
    public static void sort(Object[] objArr) {
        ArrayUtilsJvm.sort(objArr);
    }

    /**
     * The helpers from here down forward to ArrayUtils again.
     */
    public static Sequence asSequence(Object[] tArr) {
        return ArrayUtils.asSequence(tArr);
    }

    public static boolean contains(Object[] tArr, Object t) {
        return ArrayUtils.contains(tArr, t);
    }

    public static List filterNotNull(Object[] tArr) {
        return ArrayUtils.filterNotNull(tArr);
    }

    /**
     * Only an int[] overload of lastIndex is offered here.
     */
    public static int lastIndex(int[] iArr) {
        return ArrayUtils.lastIndex(iArr);
    }

    /**
     * index is forwarded unchecked, so any range handling is left to ArrayUtils.getOrNull.
     */
    public static Object getOrNull(Object[] tArr, int index) {
        return ArrayUtils.getOrNull(tArr, index);
    }
}
