/*
 * Finds and accumulates candidate QR finder-pattern centers in a BitMatrix, where get(x, y) true
 * is a dark pixel. handlePossibleCenter takes five dark/light/dark/light/dark run lengths found
 * along a row. It cross-checks them vertically, then horizontally, then diagonally, with each
 * check reusing the single crossCheckStates buffer. A center that passes is merged into a nearby
 * stored FinderPattern, or added and reported to the optional ResultPointCallback.
 * haveMultiplyConfirmedCenters judges the stored list, and the two comparators order candidates by
 * hit count and module size.
 */
package app.qrcode.detector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

public class FinderPatternFinder {
    public final BitMatrix image;
    /**
     * Each entry's count is the number of passing hits merged into it, starting at 1 when it is
     * added.
     */
    public final List<FinderPattern> possibleCenters;
    public boolean hasSkipped;
    /**
     * Five-slot scratch buffer shared by every cross-check. getCrossCheckStates zeroes it, so one
     * check's counts are valid only until the next call.
     */
    public final int[] crossCheckStates;
    /**
     * May be null. It is notified only when a new center is added, not when a hit is merged into
     * an existing one.
     */
    public final ResultPointCallback resultPointCallback;

    /**
     * Sorts the highest count first. Equal counts sort by closeness to the average module size:
     * with average 4, sizes 4.2 and 3.5 give distances 0.2 and 0.5, so 4.2 comes first.
     */
    public static final class CountThenDistanceComparator implements Serializable, Comparator<FinderPattern> {
        public final float average;

        public CountThenDistanceComparator(float average) {
            this.average = average;
        }

        @Override
        public int compare(FinderPattern finderPattern1, FinderPattern finderPattern2) {
            int result = Integer.compare(finderPattern2.getCount(), finderPattern1.getCount());
            return result == 0 ? Float.compare(Math.abs(finderPattern1.getEstimatedModuleSize() - average), Math.abs(finderPattern2.getEstimatedModuleSize() - average)) : result;
        }
    }

    /**
     * Sorts the farthest from the average module size first. With average 4, sizes 3.5 and 5 give
     * distances 0.5 and 1, so 5 comes first.
     */
    public static final class DistanceComparator implements Serializable, Comparator<FinderPattern> {
        public final float average;

        public DistanceComparator(float average) {
            this.average = average;
        }

        @Override
        public int compare(FinderPattern finderPattern1, FinderPattern finderPattern2) {
            return Float.compare(Math.abs(finderPattern2.getEstimatedModuleSize() - average), Math.abs(finderPattern1.getEstimatedModuleSize() - average));
        }
    }

    {
        possibleCenters = new ArrayList<>();
        crossCheckStates = new int[5];
    }

    /**
     * stateCount holds the five runs found along row i2, and i3 is the column just past the last
     * run. The method returns true only when all three cross-checks pass. Otherwise it returns
     * false and possibleCenters is unchanged.
     */
    public final boolean handlePossibleCenter(int[] stateCount, int i2, int i3) {
        // The horizontal pattern width. The vertical and horizontal checks compare their totals
        // against it, and it yields the module size.
        int sum = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        // The center column of the row pattern. For runs {1,1,3,1,1} ending at 20 it is 16.5,
        // truncated to 16 for pixel lookups.
        float centerFromEnd = centerFromEnd(stateCount, i3);
        int centerFromEnd2 = (int) centerFromEnd;
        // The horizontal center-run length caps every outer run in the vertical check.
        int i4 = stateCount[2];
        // Vertical cross-check through the column of the candidate center
        BitMatrix bitMatrix = image;
        int height = bitMatrix.getHeight();
        float f;
        int[] crossCheckStates = getCrossCheckStates();
        f = Float.NaN;
        int i5 = i2;
        int i6 = centerFromEnd2;
        // Counts the dark center run upward, starting at row i2 itself.
        while (i5 >= 0 && bitMatrix.get(i6, i5)) {
            crossCheckStates[2] = crossCheckStates[2] + 1;
            i5--;
        }
        // If the center run reaches the top edge there is no room for the outer runs, so f stays
        // NaN.
        if (i5 >= 0) {
            // Stops once the light run grows past the horizontal center length.
            while (i5 >= 0 && !bitMatrix.get(i6, i5) && crossCheckStates[1] <= i4) {
                crossCheckStates[1] = crossCheckStates[1] + 1;
                i5--;
            }
            if (i5 >= 0 && crossCheckStates[1] <= i4) {
                while (i5 >= 0 && bitMatrix.get(i6, i5) && crossCheckStates[0] <= i4) {
                    crossCheckStates[0] = crossCheckStates[0] + 1;
                    i5--;
                }
                if (crossCheckStates[0] <= i4) {
                    // The downward scan starts one row below i2 so that row is not counted twice.
                    int i7 = i2 + 1;
                    while (i7 < height && bitMatrix.get(i6, i7)) {
                        crossCheckStates[2] = crossCheckStates[2] + 1;
                        i7++;
                    }
                    // Reaching the bottom edge inside any run rejects the candidate.
                    if (i7 != height) {
                        while (i7 < height && !bitMatrix.get(i6, i7) && crossCheckStates[3] < i4) {
                            crossCheckStates[3] = crossCheckStates[3] + 1;
                            i7++;
                        }
                        if (i7 != height && crossCheckStates[3] < i4) {
                            while (i7 < height && bitMatrix.get(i6, i7) && crossCheckStates[4] < i4) {
                                crossCheckStates[4] = crossCheckStates[4] + 1;
                                i7++;
                            }
                            // The vertical total must be within 40% of sum (5*|diff| < 2*sum).
                            // With sum 14 the difference must be under 5.6, so the total must be 9
                            // to 19. The runs must also pass the ratio test, and f becomes the
                            // vertical center row.
                            if (crossCheckStates[4] < i4 && Math.abs(crossCheckStates[0] + crossCheckStates[1] + crossCheckStates[2] + crossCheckStates[3] + crossCheckStates[4] - sum) * 5 < sum * 2 && foundPatternCross(crossCheckStates)) {
                                f = centerFromEnd(crossCheckStates, i7);
                            }
                        }
                    }
                }
            }
        }
        if (!Float.isNaN(f)) {
            // Horizontal cross-check through the row of the vertical center
            int i8 = (int) f;
            int i9 = stateCount[2];
            BitMatrix bitMatrix2 = image;
            int i10 = bitMatrix2.getWidth();
            float f2 = Float.NaN;
            int[] crossCheckStates2 = getCrossCheckStates();
            int i11 = centerFromEnd2;
            while (i11 >= 0 && bitMatrix2.get(i11, i8)) {
                crossCheckStates2[2] = crossCheckStates2[2] + 1;
                i11--;
            }
            if (i11 >= 0) {
                while (i11 >= 0 && !bitMatrix2.get(i11, i8) && crossCheckStates2[1] <= i9) {
                    crossCheckStates2[1] = crossCheckStates2[1] + 1;
                    i11--;
                }
                if (i11 >= 0 && crossCheckStates2[1] <= i9) {
                    while (i11 >= 0 && bitMatrix2.get(i11, i8) && crossCheckStates2[0] <= i9) {
                        crossCheckStates2[0] = crossCheckStates2[0] + 1;
                        i11--;
                    }
                    if (crossCheckStates2[0] <= i9) {
                        // The rightward scan starts one column past the center so that column is
                        // not counted twice.
                        int i12 = centerFromEnd2 + 1;
                        while (i12 < i10 && bitMatrix2.get(i12, i8)) {
                            crossCheckStates2[2] = crossCheckStates2[2] + 1;
                            i12++;
                        }
                        if (i12 != i10) {
                            while (i12 < i10 && !bitMatrix2.get(i12, i8) && crossCheckStates2[3] < i9) {
                                crossCheckStates2[3] = crossCheckStates2[3] + 1;
                                i12++;
                            }
                            if (i12 != i10 && crossCheckStates2[3] < i9) {
                                while (i12 < i10 && bitMatrix2.get(i12, i8) && crossCheckStates2[4] < i9) {
                                    crossCheckStates2[4] = crossCheckStates2[4] + 1;
                                    i12++;
                                }
                                // A stricter tolerance than the vertical check: 5*|diff| < sum, so
                                // with sum 14 the difference must be under 2.8. f2 becomes the
                                // refined center column.
                                if (crossCheckStates2[4] < i9 && Math.abs((((crossCheckStates2[0] + crossCheckStates2[1]) + crossCheckStates2[2]) + crossCheckStates2[3]) + crossCheckStates2[4] - sum) * 5 < sum && foundPatternCross(crossCheckStates2)) {
                                    f2 = centerFromEnd(crossCheckStates2, i12);
                                }
                            }
                        }
                    }
                }
            }
            if (!Float.isNaN(f2)) {
                // Diagonal cross-check through the candidate center
                int centerFromEnd3 = (int) f2;
                int[] crossCheckStates3 = getCrossCheckStates();
                boolean z = false;
                int i13 = 0;
                // Walks up and left from the refined center, including the center pixel, and stops
                // before row or column 0 would be passed.
                while (i8 >= i13 && centerFromEnd3 >= i13 && image.get(centerFromEnd3 - i13, i8 - i13)) {
                    crossCheckStates3[2] = crossCheckStates3[2] + 1;
                    i13++;
                }
                // An empty run on either diagonal leaves z false, so the candidate is rejected.
                if (crossCheckStates3[2] != 0) {
                    while (i8 >= i13 && centerFromEnd3 >= i13 && !image.get(centerFromEnd3 - i13, i8 - i13)) {
                        crossCheckStates3[1] = crossCheckStates3[1] + 1;
                        i13++;
                    }
                    if (crossCheckStates3[1] != 0) {
                        while (i8 >= i13 && centerFromEnd3 >= i13 && image.get(centerFromEnd3 - i13, i8 - i13)) {
                            crossCheckStates3[0] = crossCheckStates3[0] + 1;
                            i13++;
                        }
                        if (crossCheckStates3[0] != 0) {
                            BitMatrix bitMatrix3 = image;
                            int height3 = bitMatrix3.getHeight();
                            int width3 = bitMatrix3.getWidth();
                            // The down-right walk starts at offset 1 so the center pixel counted
                            // above is not counted again.
                            int i14 = 1;
                            while (i8 + i14 < height3 && centerFromEnd3 + i14 < width3 && image.get(centerFromEnd3 + i14, i8 + i14)) {
                                crossCheckStates3[2] = crossCheckStates3[2] + 1;
                                i14++;
                            }
                            while (i8 + i14 < height3 && centerFromEnd3 + i14 < width3 && !image.get(centerFromEnd3 + i14, i8 + i14)) {
                                crossCheckStates3[3] = crossCheckStates3[3] + 1;
                                i14++;
                            }
                            if (crossCheckStates3[3] != 0) {
                                while (i8 + i14 < height3 && centerFromEnd3 + i14 < width3 && image.get(centerFromEnd3 + i14, i8 + i14)) {
                                    crossCheckStates3[4] = crossCheckStates3[4] + 1;
                                    i14++;
                                }
                                if (crossCheckStates3[4] != 0) {
                                    // Sums the runs up to the first zero. By this point all five
                                    // are nonzero, so this is the full diagonal length.
                                    int i15 = 0;
                                    for (int i16 = 0; i16 < 5; i16++) {
                                        int i17 = crossCheckStates3[i16];
                                        if (i17 == 0) {
                                            break;
                                        }
                                        i15 += i17;
                                    }
                                    if (i15 >= 7) {
                                        // f3 is the diagonal module size and f4 the tolerance,
                                        // about 75% of it. For {2,2,6,2,2}: f3 = 2 and f4 ≈ 1.5,
                                        // so each outer run must be within 1.5 of 2 and the center
                                        // within 4.5 of 6.
                                        float f3 = i15 / 7.0f;
                                        float f4 = f3 / 1.333f;
                                        if (Math.abs(f3 - ((float) crossCheckStates3[0])) < f4 && Math.abs(f3 - ((float) crossCheckStates3[1])) < f4 && Math.abs((3.0f * f3) - ((float) crossCheckStates3[2])) < 3.0f * f4 && Math.abs(f3 - ((float) crossCheckStates3[3])) < f4 && Math.abs(f3 - ((float) crossCheckStates3[4])) < f4) {
                                            z = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (z) {
                    // Merge into a nearby known center, or record a new one
                    float f5 = sum / 7.0f;
                    int i18 = 0;
                    boolean z2 = false;
                    while (i18 < possibleCenters.size()) {
                        FinderPattern centerPattern = possibleCenters.get(i18);
                        // A stored center counts as the same pattern when both the row and column
                        // offsets are within one module.
                        if (Math.abs(f - centerPattern.getY()) <= f5 && Math.abs(f2 - centerPattern.getX()) <= f5) {
                            float moduleSizeDiff = Math.abs(f5 - centerPattern.getEstimatedModuleSize());
                            // Sizes agree when they differ by at most 1 pixel or by at most the
                            // stored size.
                            if (moduleSizeDiff <= 1.0f || moduleSizeDiff <= centerPattern.getEstimatedModuleSize()) {
                                int count = centerPattern.getCount();
                                int newCount = count + 1;
                                // Count-weighted averages of position and size. A stored center
                                // (100,50) with size 2 and count 1, plus a hit at (102,52) with
                                // size 2, becomes (101,51) with size 2 and count 2. Only the first
                                // matching entry is updated.
                                possibleCenters.set(i18, new FinderPattern((centerPattern.getX() * count + f2) / newCount, (centerPattern.getY() * count + f) / newCount, (count * centerPattern.getEstimatedModuleSize() + f5) / newCount, newCount));
                                z2 = true;
                                break;
                            }
                        }
                        i18++;
                    }
                    if (!z2) {
                        FinderPattern finderPattern = new FinderPattern(f2, f, f5, 1);
                        possibleCenters.add(finderPattern);
                        ResultPointCallback resultPointCallback = this.resultPointCallback;
                        if (resultPointCallback != null) {
                            resultPointCallback.foundPossibleResultPoint(finderPattern);
                        }
                    }
                    // Returns true whether the hit was merged or added.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs at least three candidates with count ≥ 2. f sums their module sizes, and size divides
     * f by the number of all stored candidates. The result is true when the summed absolute
     * deviation of every candidate from size is at most 5% of f. Example: three confirmed sizes 4,
     * 4 and 4.1 and no others give f = 12.1, size ≈ 4.033, deviation ≈ 0.133, limit 0.605, so
     * true.
     */
    public final boolean haveMultiplyConfirmedCenters() {
        boolean z = false;
        int i = 0;
        float f = 0.0f;
        for (FinderPattern finderPattern : possibleCenters) {
            if (finderPattern.getCount() >= 2) {
                f += finderPattern.getEstimatedModuleSize();
                i++;
            }
        }
        if (i >= 3) {
            float size = f / possibleCenters.size();
            float f2 = 0.0f;
            for (FinderPattern fp : possibleCenters) {
                f2 += Math.abs(fp.getEstimatedModuleSize() - size);
            }
            if (f2 <= 0.05f * f) {
                z = true;
            }
        }
        return z;
    }

    public FinderPatternFinder(BitMatrix bitMatrix, ResultPointCallback resultPointCallback) {
        image = bitMatrix;
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * The end column minus the last two runs minus half the center run. Runs {1,1,3,1,1} ending at
     * 20 give 20 - 1 - 1 - 1.5 = 16.5.
     */
    public static float centerFromEnd(int[] stateCount, int end) {
        return end - stateCount[4] - stateCount[3] - stateCount[2] / 2.0f;
    }

    /**
     * A 1:1:3:1:1 ratio test. Any empty run, or a total under 7, fails. Each run may differ from
     * its expected length by under half a module. {2,2,6,2,2} gives module 2 and tolerance 1, so
     * it passes. {2,2,6,2,4} gives module ≈ 2.29 and tolerance ≈ 1.14, and the last run is off by
     * 1.71, so it fails.
     */
    public static boolean foundPatternCross(int[] stateCount) {
        int i = 0;
        for (int i2 = 0; i2 < 5; i2++) {
            int i3 = stateCount[i2];
            if (i3 == 0) {
                return false;
            }
            i += i3;
        }
        if (i < 7) {
            return false;
        }
        float f2 = i / 7.0f;
        float f3 = f2 / 2.0f;
        if (Math.abs(f2 - stateCount[0]) < f3 && Math.abs(f2 - stateCount[1]) < f3 && Math.abs((3.0f * f2) - stateCount[2]) < 3.0f * f3 && Math.abs(f2 - stateCount[3]) < f3 && Math.abs(f2 - stateCount[4]) < f3) {
            return true;
        }

        return false;
    }

    public final void clearCounts(int[] counts) {
        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }
    }

    /**
     * Returns the same shared array each time, zeroed, so a caller must read its counts before the
     * next cross-check starts.
     */
    public final int[] getCrossCheckStates() {
        clearCounts(crossCheckStates);
        return crossCheckStates;
    }

    /**
     * Drops the first two counts, moves the last three left, then sets slot 3 to 1 and slot 4 to
     * 0. For example {1,1,3,1,1} becomes {3,1,1,1,0}.
     */
    public final void shiftCrossCheckStates(int[] counts) {
        counts[0] = counts[2];
        counts[1] = counts[3];
        counts[2] = counts[4];
        counts[3] = 1;
        counts[4] = 0;
    }
}
