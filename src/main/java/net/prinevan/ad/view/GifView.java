/*
 * setGifImage cancels any running animation, has the nested Decoder turn the bytes into a chain of
 * GifFrameBeans linked by nextFrame, and shows the first one. showFrame then posts mNextFrame on a
 * main-looper Handler after each frame's delay, and mNextFrame steps down the chain, going back to
 * mFirstFrame at the end. mFirstFrame and mCurrentFrame are the state shared by these steps:
 * detaching removes the pending step, and attaching resumes from mCurrentFrame. setGifImage
 * changes the view's drawable, so it belongs on the UI thread like any view call.
 */
package net.prinevan.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import net.prinevan.ad.bean.GifFrameBean;

/**
 * An ImageView that plays a GIF: setGifImage decodes the GIF's frames into a GifFrameBean list,
 * each frame scaled by the view's scale, and shows them in turn, looping, while the view is in a
 * window.
 */
public class GifView extends ImageView {

    /**
     * Passed to the Decoder; any value other than 1.0 makes each frame a scaled copy, e.g. 2.0
     * turns a 40x30 GIF into 80x60 bitmaps.
     */
    private float mScale = 1.0f;

    /**
     * Head of the frame chain and the place the loop restarts; null while no GIF has been decoded.
     */
    private GifFrameBean mFirstFrame;

    /**
     * Frame now shown, kept so that reattaching resumes from it rather than from the start.
     */
    private GifFrameBean mCurrentFrame;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main looper, one frame's delay after showFrame posted it.
     */
    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            showFrame(mCurrentFrame.nextFrame != null ? mCurrentFrame.nextFrame : mFirstFrame);
        }
    };

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, float scale) {
        super(context);
        mScale = scale;
    }

    /**
     * Decodes the GIF and starts showing it; data that is not a GIF leaves the view empty.
     */
    public void setGifImage(byte[] data) {
        // Cancelled before the fields are cleared, since a pending step would otherwise read a
        // null mCurrentFrame.
        mHandler.removeCallbacks(mNextFrame);
        mFirstFrame = null;
        mCurrentFrame = null;
        setImageDrawable(null);
        try {
            // A stream that makes the decoder throw leaves mFirstFrame null, so the view stays
            // empty.
            mFirstFrame = new Decoder(data, mScale).decode();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (mFirstFrame != null) {
            showFrame(mFirstFrame);
        }
    }

    private void showFrame(GifFrameBean frame) {
        mCurrentFrame = frame;
        setImageBitmap(frame.image);
        // Dropping any pending step first keeps at most one step queued, so repeated attaches do
        // not speed up the animation.
        mHandler.removeCallbacks(mNextFrame);
        // A GIF with a single frame has no next frame, so nothing is posted and it stays still.
        if (mFirstFrame.nextFrame != null) {
            mHandler.postDelayed(mNextFrame, frame.delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending step, so the animation picks up at the frame it stopped
        // on.
        if (mCurrentFrame != null) {
            showFrame(mCurrentFrame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNextFrame);
        super.onDetachedFromWindow();
    }

    /**
     * Reads a GIF87a/89a stream: the frames are drawn in turn on the logical screen, honouring
     * each frame's transparency and disposal, and each full screen becomes one GifFrameBean.
     */
    private static final class Decoder {
        /**
         * GIF LZW codes are at most 12 bits wide, so the table holds at most 4096 entries.
         */
        private static final int MAX_CODES = 4096;

        private final byte[] data;
        private final float scale;
        /**
         * Read cursor into data; read() gives -1 once it passes the end.
         */
        private int pos;
        private int width;
        private int height;
        private int[] globalColors;
        private int backgroundIndex;
        /**
         * delay, disposal and transparentIndex come from the last graphic control extension and
         * apply to the next image only; readImage resets them.
         */
        private int delay;
        private int disposal;
        private int transparentIndex = -1;

        Decoder(byte[] data, float scale) {
            this.data = data;
            this.scale = scale;
        }

        GifFrameBean decode() {
            // 13 bytes are the 6-byte signature and version plus the 7-byte logical screen
            // descriptor.
            if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
                return null;
            }
            pos = 6;
            width = readShort();
            height = readShort();
            int packed = read();
            backgroundIndex = read();
            read(); // pixel aspect ratio
            if ((packed & 0x80) != 0) {
                // The low 3 bits give the table size as 2 << n: n = 0 gives 2 colours, n = 7 gives
                // 256.
                globalColors = readColors(2 << (packed & 7));
            }
            // Composited across frames and zero-filled at first, and 0 is a fully transparent ARGB
            // pixel.
            int[] screen = new int[width * height];
            GifFrameBean first = null;
            GifFrameBean last = null;
            while (pos < data.length) {
                int block = read();
                if (block == 0x21) {
                    readExtension();
                } else if (block == 0x2C) {
                    GifFrameBean frame = readImage(screen);
                    if (first == null) {
                        first = frame;
                    } else {
                        last.nextFrame = frame;
                    }
                    last = frame;
                } else {
                    break; // 0x3B trailer, or a broken stream
                }
            }
            return first;
        }

        private void readExtension() {
            int label = read();
            if (label == 0xF9) {
                read(); // block size, 4
                int packed = read();
                disposal = (packed >> 2) & 7;
                int hundredths = readShort();
                // Delay is stored in hundredths of a second: 5 becomes 50 ms, while 0 or 1 becomes
                // 100 ms.
                delay = hundredths > 1 ? hundredths * 10 : 100;
                int index = read();
                // Bit 0 of the packed byte says whether the transparent index is used.
                transparentIndex = (packed & 1) != 0 ? index : -1;
                read(); // block terminator
            } else {
                skipSubBlocks();
            }
        }

        private GifFrameBean readImage(int[] screen) {
            int left = readShort();
            int top = readShort();
            int frameWidth = readShort();
            int frameHeight = readShort();
            int packed = read();
            // A local colour table, when present, replaces the global one for this image only.
            int[] colors = (packed & 0x80) != 0 ? readColors(2 << (packed & 7)) : globalColors;
            boolean interlaced = (packed & 0x40) != 0;
            byte[] indices = readPixels(frameWidth * frameHeight);

            // Disposal 3 asks for the screen as it was before this image, so a copy is taken
            // before drawing.
            int[] previous = disposal == 3 ? screen.clone() : null;
            for (int row = 0; row < frameHeight; row++) {
                int y = top + (interlaced ? interlacedRow(row, frameHeight) : row);
                // Rows and, below, columns that fall outside the logical screen are clipped.
                if (y >= height) {
                    continue;
                }
                for (int col = 0; col < frameWidth; col++) {
                    int x = left + col;
                    int index = indices[row * frameWidth + col] & 0xff;
                    // Transparent pixels and indices beyond the table leave the pixel already on
                    // screen in place.
                    if (x < width && index != transparentIndex && colors != null && index < colors.length) {
                        screen[y * width + x] = colors[index];
                    }
                }
            }
            // The bitmap is built from the screen's pixels at this moment, so later drawing into
            // screen does not change this frame.
            Bitmap bitmap = Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888);
            if (scale != 1.0f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                        Math.max(1, Math.round(height * scale)), true);
            }
            GifFrameBean frame = new GifFrameBean(bitmap, delay > 0 ? delay : 100);

            // What the next frame is drawn over.
            if (disposal == 2) {
                // Disposal 2 clears the frame's area to the background colour, or to transparent 0
                // when the background index is the transparent one or has no global colour.
                int background = transparentIndex == backgroundIndex || globalColors == null
                        || backgroundIndex >= globalColors.length ? 0 : globalColors[backgroundIndex];
                for (int y = top; y < Math.min(height, top + frameHeight); y++) {
                    for (int x = left; x < Math.min(width, left + frameWidth); x++) {
                        screen[y * width + x] = background;
                    }
                }
            } else if (previous != null) {
                System.arraycopy(previous, 0, screen, 0, screen.length);
            }
            // Reset so that an image without its own graphic control extension gets the defaults.
            delay = 0;
            disposal = 0;
            transparentIndex = -1;
            return frame;
        }

        /**
         * Maps the n-th stored row to its place in the four interlace passes: every 8th row from
         * 0, every 8th from 4, every 4th from 2, then every 2nd from 1. With 10 rows the passes
         * hold 2, 1, 2 and 5 rows, so stored row 3 lands on row 2.
         */
        private static int interlacedRow(int row, int rows) {
            int pass1 = (rows + 7) / 8;
            int pass2 = (rows + 3) / 8;
            int pass3 = (rows + 1) / 4;
            if (row < pass1) {
                return row * 8;
            }
            row -= pass1;
            if (row < pass2) {
                return row * 8 + 4;
            }
            row -= pass2;
            if (row < pass3) {
                return row * 4 + 2;
            }
            return (row - pass3) * 2 + 1;
        }

        /**
         * LZW-decodes the image data that follows an image descriptor into colour indices.
         */
        private byte[] readPixels(int count) {
            int minCodeSize = read();
            byte[] pixels = new byte[count];
            // With minCodeSize 8, clear is 256, end is 257, new entries start at 258 and codes
            // start 9 bits wide.
            int clear = 1 << minCodeSize;
            int end = clear + 1;
            int codeSize = minCodeSize + 1;
            int available = clear + 2;
            int oldCode = -1;
            int first = 0;
            short[] prefix = new short[MAX_CODES];
            byte[] suffix = new byte[MAX_CODES];
            byte[] stack = new byte[MAX_CODES + 1];
            // Codes below clear stand for the single colour index equal to the code.
            for (int code = 0; code < clear; code++) {
                suffix[code] = (byte) code;
            }
            int bits = 0;
            int bitCount = 0;
            int blockLeft = 0;
            int out = 0;
            while (out < count) {
                while (bitCount < codeSize) {
                    // The image data comes in sub-blocks, each led by its length; a zero length or
                    // the end of data stops decoding with what has been read.
                    if (blockLeft == 0) {
                        blockLeft = read();
                        if (blockLeft <= 0) {
                            return pixels;
                        }
                    }
                    // Codes are packed least significant bit first, so new bytes go above the bits
                    // already held.
                    bits |= read() << bitCount;
                    bitCount += 8;
                    blockLeft--;
                }
                int code = bits & ((1 << codeSize) - 1);
                bits >>= codeSize;
                bitCount -= codeSize;
                // A clear code empties the table and restarts the code width, so the next code is
                // output directly.
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (code == end) {
                    break;
                }
                if (oldCode == -1) {
                    pixels[out++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                int top = 0;
                // A code not yet in the table stands for the previous string plus its own first
                // index; that index is pushed first and the previous code is expanded.
                if (code >= available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                // Walking the prefix chain gives the string's indices last to first, so they are
                // stacked and popped into order.
                while (code >= clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // The code width grows by one bit when the table reaches the current width's
                    // limit, up to 12 bits.
                    if (available == (1 << codeSize) && codeSize < 12) {
                        codeSize++;
                    }
                }
                // Stops at count so that extra output from a bad stream cannot overrun pixels.
                while (top > 0 && out < count) {
                    pixels[out++] = stack[--top];
                }
                oldCode = inCode;
            }
            // The rest of the image data, up to its terminator.
            pos += blockLeft;
            // Skips any further sub-blocks up to the zero terminator, so pos ends at the next
            // block.
            skipSubBlocks();
            return pixels;
        }

        private int[] readColors(int count) {
            int[] colors = new int[count];
            for (int i = 0; i < count; i++) {
                // Each entry is an RGB triple, stored as an opaque ARGB int.
                colors[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
            }
            return colors;
        }

        private void skipSubBlocks() {
            int size;
            while ((size = read()) > 0) {
                pos += size;
            }
        }

        /**
         * GIF stores 16-bit values little-endian: bytes 0x40 0x01 give 320.
         */
        private int readShort() {
            return read() | (read() << 8);
        }

        private int read() {
            // The -1 past the end ends the loops, as they stop on sizes that are not positive.
            return pos < data.length ? data[pos++] & 0xff : -1;
        }
    }
}
