/*
 * Maps a TransformationType to a Picasso image Transformation, building a new one on every call.
 * Shape and crop cases use only the size and corner arguments, while the filter cases take the
 * Context. Any type without its own return, including Mask and NinePatchMask, ends at the
 * rounded-corners default after the switch.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.squareup.picasso.Transformation;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.ColorFilterTransformation;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.CropSquareTransformation;
import jp.wasabeef.picasso.transformations.CropTransformation;
import jp.wasabeef.picasso.transformations.GrayscaleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import jp.wasabeef.picasso.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.KuwaharaFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.PixelationFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.SepiaFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.SwirlFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.VignetteFilterTransformation;

public class TransformationAdapter {

    /**
     * Each case reads only the arguments it needs: Width and Height for the fixed-gravity crops,
     * radius, margin and cornerType for RoundedCorners and the fallback, and mContext for Blur and
     * the GPU filters. Type must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    public static Transformation GetTransformation(Context mContext,TransformationType Type,int Width,int Height,int radius,int margin,RoundedCornersTransformation.CornerType cornerType) {

        switch (Type) {

            case RoundedCorners:
                return new RoundedCornersTransformation(radius, margin, cornerType);
            case CropCircle:
                return new CropCircleTransformation();

            case CropSquare:
                return new CropSquareTransformation();

            case ColorFilter:
                // argb(80, 255, 0, 0) is pure red at alpha 80 of 255, which lays a translucent red
                // tint over the image.
                return new ColorFilterTransformation(Color.argb(80, 255, 0, 0));

            case Grayscale:
                return new GrayscaleTransformation();

            // Mask and NinePatchMask build nothing here; the break leaves the switch and returns
            // the rounded-corners default below.
            case Mask:
                break;

            case NinePatchMask:
                break;

            // The nine fixed crops cut a Width by Height region from the source, pinned to the
            // named horizontal and vertical side or centre. CropCenterCenter uses the two-argument
            // constructor, which centres on both axes.
            case CropLeftTop:
                return new CropTransformation(Width, Height, CropTransformation.GravityHorizontal.LEFT, CropTransformation.GravityVertical.TOP);

            case CropLeftCenter:
                return new CropTransformation(Width, Height, CropTransformation.GravityHorizontal.LEFT, CropTransformation.GravityVertical.CENTER);

            case CropLeftBottom:
                return new CropTransformation(Width, Height, CropTransformation.GravityHorizontal.LEFT, CropTransformation.GravityVertical.BOTTOM);

            case CropCenterTop:
                return new CropTransformation(Width, Height, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.TOP);

            case CropCenterCenter:
                return new CropTransformation(Width, Height);

            case CropCenterBottom:
                return new CropTransformation(Width, Height, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.BOTTOM);

            case CropRightTop:
                return new CropTransformation(Width, Height, CropTransformation.GravityHorizontal.RIGHT, CropTransformation.GravityVertical.TOP);

            case CropRightCenter:
                return new CropTransformation(Width, Height, CropTransformation.GravityHorizontal.RIGHT, CropTransformation.GravityVertical.CENTER);

            case CropRightBottom:
                return new CropTransformation(Width, Height, CropTransformation.GravityHorizontal.RIGHT, CropTransformation.GravityVertical.BOTTOM);

            // The cast makes 16/9 a float division, about 1.78, where integer division would give
            // 1 and crop a square instead.
            case Crop169CenterCenter:
                return new CropTransformation((float)16/9, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER);

            case Crop43CenterCenter:
                return new CropTransformation((float)4/3, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER);

            case Crop31CenterCenter:
                return new CropTransformation((float)3/1, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER);

            case Crop31CenterTop:
                return new CropTransformation((float)3/1, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.TOP);

            case CropSquareCenterCenter:
                return new CropTransformation((float)1/1, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER);

            // Two floats are width and height ratios of the source, so 0.5f and 0.5f keep half of
            // each side, a quarter of the area. An 800 by 600 source becomes 400 by 300.
            case CropQuarterCenterCenter:
                return new CropTransformation(0.5f, 0.5f, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER);

            case CropQuarterCenterTop:
                return new CropTransformation(0.5f, 0.5f, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.TOP);

            case CropQuarterBottomRight:
                return new CropTransformation(0.5f, 0.5f, CropTransformation.GravityHorizontal.RIGHT, CropTransformation.GravityVertical.BOTTOM);

            // A width ratio of 0.5 with a height ratio of 0 leaves the height to the 4/3 aspect
            // ratio, so an 800 pixel wide source gives a crop 400 wide and 300 high.
            case CropHalfWidth43CenterCenter:
                return new CropTransformation(0.5f, 0f,(float)4/3,  CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER);

            // Blur gets a radius of 25 and a sampling factor of 1, so the image is blurred at full
            // size without being scaled down first.
            case Blur:
                return new BlurTransformation(mContext,25,1);

            case Toon:
                return new ToonFilterTransformation(mContext);

            case Sepia:
                return new SepiaFilterTransformation(mContext);

            case Contrast:
                return new ContrastFilterTransformation(mContext, 2.0f);

            case Invert:
                return new InvertFilterTransformation(mContext);

            case Pixel:
                return new PixelationFilterTransformation(mContext, 20);

            case Sketch:
                return new SketchFilterTransformation(mContext);

            case Swirl:
                return new SwirlFilterTransformation(mContext, 0.5f, 1.0f, new PointF(0.5f, 0.5f));

            case Brightness:
                return new BrightnessFilterTransformation(mContext, 0.5f);

            case Kuawahara:
                return new KuwaharaFilterTransformation(mContext, 25);

            // The vignette is centred at the middle of the image, uses black given as three RGB
            // zeros, and runs from 0.0 to 0.75 for its start and end.
            case Vignette:
                return new VignetteFilterTransformation(mContext, new PointF(0.5f, 0.5f), new float[] { 0.0f, 0.0f, 0.0f }, 0.0f, 0.75f);

        }

        // The fallback takes the same arguments as RoundedCorners, so radius, margin and
        // cornerType also shape the result for any type that reaches here.
        return new RoundedCornersTransformation(radius, margin, cornerType);
    }

}
