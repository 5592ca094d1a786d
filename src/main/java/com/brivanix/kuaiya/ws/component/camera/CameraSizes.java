/*
 * Static helpers that pick an Android camera preview size from Camera.Parameters, either for a
 * requested aspect ratio or to match the screen, and that look up and cache the front and back
 * camera ids. Each picker first sorts the supported preview sizes with sortPreviewSizes. It then
 * scans for a size whose short-to-long side ratio, from getSizeRatio, matches, and falls back to
 * getDefaultPreviewSize. getPreviewSizeByType dispatches integer types 1 to 8 to these pickers,
 * and ratioTypeFromLabel and ratioLabelFromValue translate between types, ratio values and labels
 * such as "4:3". Results are also kept in static fields, and the static synchronized methods all
 * share the one lock on the class.
 */
package com.brivanix.kuaiya.ws.component.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.view.WindowManager;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class CameraSizes {
    /**
     * Cached camera id, where -1 means not found yet; a failed search stores -1 again, so the next
     * getter call searches once more.
     */
    private static int frontCameraId = -1;
    private static int backCameraId = -1;
    /**
     * Last lists returned by sortPreviewSizes for each order, overwritten on every call.
     */
    private static List<Size> ascendingSizes;
    private static List<Size> descendingSizes;
    /**
     * Each holds the last result of its picker; every picker recomputes its value rather than
     * reusing it.
     */
    private static Size defaultPreviewSize;
    private static Size configPreviewSize;
    private static Size ratio16x9Size;
    private static Size ratio5x3Size;
    private static Size ratio8x5Size;
    private static Size ratio4x3Size;
    private static Size ratio1x1Size;
    private static Size screenRatioSize;
    /**
     * Short side over long side for 16:9, 5:3, 8:5, 4:3 and 1:1; getSupportedRatios keeps only
     * sizes whose ratio equals one of these exactly as floats.
     */
    private static final TreeSet<Float> ratioSet = new TreeSet();

    static {
        ratioSet.add(0.5625F);
        ratioSet.add(0.6F);
        ratioSet.add(0.625F);
        ratioSet.add(0.75F);
        ratioSet.add(1.0F);
    }

    public CameraSizes() {
    }

    /**
     * Maps a label to the size type used by getPreviewSizeByType, so "4:3" gives 4; any unknown
     * label gives 1 (16:9), and a null label throws from equals.
     */
    public static int ratioTypeFromLabel(String ratioLabel) {
        byte type;
        if (ratioLabel.equals("16:9")) {
            type = 1;
        } else if (ratioLabel.equals("5:3")) {
            type = 2;
        } else if (ratioLabel.equals("8:5")) {
            type = 3;
        } else if (ratioLabel.equals("4:3")) {
            type = 4;
        } else if (ratioLabel.equals("1:1")) {
            type = 5;
        } else {
            type = 1;
        }

        return type;
    }

    /**
     * Resolves the id lazily through findCameraId; synchronized, so concurrent first calls search
     * only once.
     */
    public static synchronized int getFrontCameraId() {
        if (frontCameraId == -1) {
            frontCameraId = findCameraId(true);
        }

        return frontCameraId;
    }

    public static synchronized int getBackCameraId() {
        if (backCameraId == -1) {
            backCameraId = findCameraId(false);
        }

        return backCameraId;
    }

    /**
     * Returns the index of the first camera whose facing is 0 when front is true, or whose facing
     * is 1 when front is false; returns -1 when none matches or the camera query throws.
     */
    private static synchronized int findCameraId(boolean front) {
        try {
            int numberOfCameras = Camera.getNumberOfCameras();

            for (int i = 0; i < numberOfCameras; ++i) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == 0 && front) {
                    return i;
                }

                if (info.facing == 1 && !front) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Combines the camera's mounting orientation with the display rotation into degrees for
     * setDisplayOrientation, with rotation codes 1, 2 and 3 becoming 90, 180 and 270. For facing 1
     * the sum is mirrored: orientation 270 at rotation 0 gives (270+0)%360 = 270, then
     * (360-270)%360 = 90. Otherwise the difference is used: orientation 90 at rotation 1 gives
     * (90-90+360)%360 = 0.
     */
    public static int getCameraDisplayRotation(Context context, int cameraId) {
        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        WindowManager wm = SystemServices.getWindowManager(context);
        int rotation = wm.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            // Falls through to default, which only breaks, so 270 is kept.
            case 3:
                degrees = 270;
            default:
                break;
        }

        int result;
        if (cameraInfo.facing == 1) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }

        return result;
    }

    /**
     * Sorts the supported sizes by height, then by width, ascending or descending, and stores the
     * list in the matching field. The comparators never return 0, so two equal sizes are both kept
     * rather than merged.
     */
    public static synchronized List<Size> sortPreviewSizes(Camera.Parameters params, boolean ascending) {
        if (ascending) {
            ascendingSizes = sortPreviewSizesWith(params, new Comparator<Size>() {
                public int compare(Size size1, Size size2) {
                    return size1.height == size2.height ? (size1.width > size2.width ? 1 : -1) : (size1.height > size2.height ? 1 : -1);
                }
            });
            return ascendingSizes;
        } else {
            descendingSizes = sortPreviewSizesWith(params, new Comparator<Size>() {
                public int compare(Size size1, Size size2) {
                    return size1.height == size2.height ? (size1.width > size2.width ? -1 : 1) : (size1.height > size2.height ? -1 : 1);
                }
            });
            return descendingSizes;
        }
    }

    /**
     * Orders the sizes through a TreeSet and writes them back into the list object returned by
     * getSupportedPreviewSizes, which is then returned; that list must allow clear and add.
     */
    private static synchronized List<Size> sortPreviewSizesWith(Camera.Parameters params, Comparator<Size> comparator) {
        List<Size> availableSizes = params.getSupportedPreviewSizes();
        TreeSet<Size> sorted = new TreeSet(comparator);
        sorted.addAll(availableSizes);
        availableSizes.clear();

        Size size;
        // The loop's update clause appends each element after the body fetches it, so the list
        // follows the comparator's order.
        for (Iterator iterator = sorted.iterator(); iterator.hasNext(); availableSizes.add(size)) {
            size = (Size) iterator.next();
        }

        return availableSizes;
    }

    /**
     * Short side over long side, so the value lies in (0, 1] whatever the orientation: 1920x1080
     * and 1080x1920 both give 0.5625.
     */
    public static float getSizeRatio(Size size) {
        float width = (float) size.width;
        float height = (float) size.height;
        return width <= height ? width / height : height / width;
    }

    /**
     * Collects the distinct standard ratios among the supported sizes in ascending order, so the
     * first element is the most elongated, e.g. 0.5625 before 0.75. A 1280x720 size adds 0.5625,
     * while 352x288 (about 0.818) is skipped.
     */
    public static synchronized TreeSet<Float> getSupportedRatios(Camera.Parameters params) {
        TreeSet<Float> ratios = new TreeSet(new Comparator<Float>() {
            public int compare(Float value1, Float value2) {
                return Float.compare(value1, value2);
            }
        });
        List<Size> sizes = sortPreviewSizes(params, true);
        Iterator iterator = sizes.iterator();

        // The nested do-while loops amount to one pass that adds each matching ratio and returns
        // once the iterator runs out.
        while (true) {
            Size size;
            float ratio;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return ratios;
                    }

                    size = (Size) iterator.next();
                    ratio = getSizeRatio(size);
                } while (!ratioSet.contains(ratio));

                ratios.add(ratio);
                break;
            } while (false);
        }
    }

    /**
     * Types 1 to 5 pick by a fixed ratio, 6 by exact screen size, 7 by the most elongated
     * supported ratio and 8 by the screen's ratio; any other type returns null.
     */
    public static Size getPreviewSizeByType(int type, Camera.Parameters params) {
        Size size = null;
        switch (type) {
            case 1:
                size = get16x9PreviewSize(params);
                break;
            case 2:
                size = get5x3PreviewSize(params);
                break;
            case 3:
                size = get8x5PreviewSize(params);
                break;
            case 4:
                size = get4x3PreviewSize(params);
                break;
            case 5:
                size = get1x1PreviewSize(params);
                break;
            case 6:
                size = getConfigPreviewSize(params);
                break;
            case 7:
                size = getBestRatioPreviewSize(params);
                break;
            case 8:
                size = getScreenRatioPreviewSize(params);
        }

        return size;
    }

    /**
     * The first size of at least 640x480 in ascending order is chosen; when none qualifies, the
     * largest is used. The result is recomputed on every call.
     */
    private static synchronized Size getDefaultPreviewSize(Camera.Parameters params) {
        List<Size> sizes = sortPreviewSizes(params, true);
        defaultPreviewSize = null;
        Iterator iterator = sizes.iterator();

        while (iterator.hasNext()) {
            Size size = (Size) iterator.next();
            if (size.width >= 640 && size.height >= 480) {
                defaultPreviewSize = size;
                break;
            }
        }

        // An empty size list makes this fallback call get(-1), which throws.
        if (defaultPreviewSize == null) {
            defaultPreviewSize = sizes.get(sizes.size() - 1);
        }

        return defaultPreviewSize;
    }

    /**
     * An exact screen width and height match is used, else the largest size. configPreviewSize is
     * recomputed on every call.
     */
    public static synchronized Size getConfigPreviewSize(Camera.Parameters params) {
        List<Size> sizes = sortPreviewSizes(params, false);
        // A single supported size is returned without comparing it to the screen.
        if (sizes.size() != 1) {
            configPreviewSize = null;
            Iterator iterator = sizes.iterator();

            while (iterator.hasNext()) {
                Size size = (Size) iterator.next();
                // ScreenInfo width and height are compared as given, so a match needs the camera
                // size in the same orientation as the screen.
                if (size.width == ScreenInfo.getInstance().width && size.height == ScreenInfo.getInstance().height) {
                    configPreviewSize = size;
                    break;
                }
            }

            if (configPreviewSize == null) {
                configPreviewSize = sizes.get(0);
            }
        } else {
            configPreviewSize = sizes.get(0);
        }

        return configPreviewSize;
    }

    /**
     * Descending order makes the largest 16:9 size of at least 640x480 win, e.g. 1920x1080 over
     * 1280x720. Without one, the smallest size of at least 640x480 from getDefaultPreviewSize is
     * used. The other fixed-ratio getters below follow the same steps with their own ratio.
     */
    public static synchronized Size get16x9PreviewSize(Camera.Parameters params) {
        List<Size> sizes = sortPreviewSizes(params, false);
        if (sizes.size() == 1) {
            ratio16x9Size = sizes.get(0);
        } else {
            ratio16x9Size = findPreviewSizeInRatio(sizes, 0.5625F, 0.5625F);
            if (ratio16x9Size == null) {
                ratio16x9Size = getDefaultPreviewSize(params);
            }
        }

        return ratio16x9Size;
    }

    public static synchronized Size get5x3PreviewSize(Camera.Parameters params) {
        List<Size> sizes = sortPreviewSizes(params, false);
        if (sizes.size() == 1) {
            ratio5x3Size = sizes.get(0);
        } else {
            ratio5x3Size = findPreviewSizeInRatio(sizes, 0.6F, 0.6F);
            if (ratio5x3Size == null) {
                ratio5x3Size = getDefaultPreviewSize(params);
            }
        }

        return ratio5x3Size;
    }

    public static synchronized Size get8x5PreviewSize(Camera.Parameters params) {
        List<Size> sizes = sortPreviewSizes(params, false);
        if (sizes.size() == 1) {
            ratio8x5Size = sizes.get(0);
        } else {
            ratio8x5Size = findPreviewSizeInRatio(sizes, 0.625F, 0.625F);
            if (ratio8x5Size == null) {
                ratio8x5Size = getDefaultPreviewSize(params);
            }
        }

        return ratio8x5Size;
    }

    public static synchronized Size get4x3PreviewSize(Camera.Parameters params) {
        List<Size> sizes = sortPreviewSizes(params, false);
        if (sizes.size() == 1) {
            ratio4x3Size = sizes.get(0);
        } else {
            ratio4x3Size = findPreviewSizeInRatio(sizes, 0.75F, 0.75F);
            if (ratio4x3Size == null) {
                ratio4x3Size = getDefaultPreviewSize(params);
            }
        }

        return ratio4x3Size;
    }

    public static synchronized Size get1x1PreviewSize(Camera.Parameters params) {
        List<Size> sizes = sortPreviewSizes(params, false);
        if (sizes.size() == 1) {
            ratio1x1Size = sizes.get(0);
        } else {
            ratio1x1Size = findPreviewSizeInRatio(sizes, 1.0F, 1.0F);
            if (ratio1x1Size == null) {
                ratio1x1Size = getDefaultPreviewSize(params);
            }
        }

        return ratio1x1Size;
    }

    /**
     * Takes the first, most elongated, ratio from getSupportedRatios and returns the smallest size
     * with exactly that ratio, since sizes are ascending. When no standard ratio is present,
     * next() throws NoSuchElementException.
     */
    public static synchronized Size getBestRatioPreviewSize(Camera.Parameters params) {
        Float bestRatio = getSupportedRatios(params).iterator().next();
        List<Size> sizes = sortPreviewSizes(params, true);
        Iterator iterator = sizes.iterator();

        Size size;
        do {
            if (!iterator.hasNext()) {
                return getDefaultPreviewSize(params);
            }

            size = (Size) iterator.next();
        } while (getSizeRatio(size) != bestRatio);

        return size;
    }

    public static synchronized Size getScreenRatioPreviewSize(Camera.Parameters params) {
        // Recomputed on every call, so another camera's params get their own size.
        screenRatioSize = null;
        if (screenRatioSize == null) {
            List<Size> sizes = sortPreviewSizes(params, true);
            if (sizes.size() == 1) {
                screenRatioSize = sizes.get(0);
            } else {
                // Screen width over height: 1080x1920 gives 0.5625, which matches 1280x720 within
                // 0.01, and ascending order makes the smallest such size of at least 640x480 win.
                float ratio = (float) ScreenInfo.getInstance().width / (float) ScreenInfo.getInstance().height;
                Iterator iterator = sizes.iterator();

                while (iterator.hasNext()) {
                    Size size = (Size) iterator.next();
                    float inner = getSizeRatio(size);
                    if (Math.abs(ratio - inner) < 0.01D && size.width >= 640 && size.height >= 480) {
                        screenRatioSize = size;
                        break;
                    }
                }

                if (screenRatioSize == null) {
                    screenRatioSize = getDefaultPreviewSize(params);
                }
            }
        }

        return screenRatioSize;
    }

    // equal bounds match that ratio within 0.01, otherwise the open range between them
    private static Size findPreviewSizeInRatio(List<Size> sizes, float minRatio, float maxRatio) {
        Iterator<Size> iterator = sizes.iterator();

        while (iterator.hasNext()) {
            Size size = iterator.next();
            float width = (float) size.width;
            float height = (float) size.height;
            float ratio = getSizeRatio(size);
            // Both branches also require at least 640x480, and the first passing size in list
            // order is returned, so callers set the preference by how they sort.
            if (minRatio == maxRatio
                    ? Math.abs(ratio - minRatio) < 0.01D && width >= 640.0F && height >= 480.0F
                    : minRatio < ratio && ratio < maxRatio && width >= 640.0F && height >= 480.0F) {
                return size;
            }
        }

        return null;
    }

    /**
     * Inverse of the fixed ratios. The comparison is exact, so a computed ratio must equal the
     * constant bit for bit, and any other value gives "16:9".
     */
    public static String ratioLabelFromValue(float ratio) {
        String ratioLabel = "16:9";
        if (ratio == 0.5625F) {
            ratioLabel = "16:9";
        } else if (ratio == 0.6F) {
            ratioLabel = "5:3";
        } else if (ratio == 0.625F) {
            ratioLabel = "8:5";
        } else if (ratio == 0.75F) {
            ratioLabel = "4:3";
        } else if (ratio == 1.0F) {
            ratioLabel = "1:1";
        }

        return ratioLabel;
    }
}
