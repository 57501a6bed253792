/*
 * Decodes a binary mesh-warp animation and fills a caller's float array with the vertex positions
 * for a normalized time between 0 and 1. init3 reads a header of 13 little-endian ints, picks one
 * of three frame decoders by frameDataType and hands it the header and the whole byte array.
 * getFrameData2 and setScale then forward to that decoder, so init3 must run first. Each decoder
 * maps the time onto a fractional frame position and blends the two neighbouring frames linearly,
 * or uses one frame when the position is exact. It scales the X values at even indices and the Y
 * values at odd indices, then adds offsets.
 */
package com.vivo.systemlighteffect.meshwarp;

import app.render.util.AppLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class MeshWarpingDataParser {
    /**
     * init3 fills this header in place and getHeader returns the same object, so callers see the
     * decoded values.
     */
    private MeshHeader frameParser = new MeshHeader();
    private byte[] data;
    /**
     * The decoder is chosen in init3 and stays null until then.
     */
    private FrameDataParser frameParser2;

    /**
     * Base class for the decoders. A subclass sets header, data and vertexCount in init, and
     * fillFrame then writes one frame into a caller array laid out as x,y pairs.
     */
    abstract static class FrameDataParser {
        /**
         * Holds the number of floats per frame, two per grid vertex; e.g. a grid of 4x3 cells has
         * 5*4 vertices and 40 values.
         */
        int vertexCount;
        MeshHeader header;
        byte[] data;
        float scaleX = 1.0f, scaleY = 1.0f;
        /**
         * These offsets are added after scaling when a frame is written, and both start at zero.
         */
        float offsetX = 0.0f, offsetY = 0.0f;

        abstract void init(MeshHeader header, byte[] data);

        abstract void fillFrame(float pos01, float[] mesh);

        /**
         * Returns the start of a frame within frame-major flattened data; e.g. frame 3 of 40-value
         * frames starts at 120.
         */
        int rowOffset(int frameIndex) {
            return vertexCount * frameIndex;
        }

        void setScale(float scaleXFactor, float scaleYFactor) {
            this.scaleX = scaleXFactor;
            this.scaleY = scaleYFactor;
        }
    }

    /**
     * The fields are in the order init3 reads them, each a 4-byte little-endian int, so the header
     * takes 52 bytes. dataOffset is the byte offset of the frame data, and frameDataType selects
     * the decoder.
     */
    public static class MeshHeader {
        int version;
        public int columns;
        public int rows;
        public int flags;
        public int reserved0;
        int reserved1;
        int reserved2;
        int frameCount;
        int frameDataType = 0;
        int reserved3;
        int dataOffset = 0;
        int reserved4;
        int reserved5;
    }

    /**
     * Decodes frameCount full frames stored back to back as 32-bit little-endian floats.
     */
    static class FloatInterpolator extends FrameDataParser {
        float[] floatValues;

        @Override
        void init(MeshHeader header, byte[] data) {
            this.header = header;
            this.data = data;
            vertexCount = 2 * (header.columns + 1) * (header.rows + 1);
            // The length is given in bytes, four per float, and reading starts at dataOffset.
            floatValues = readFloats(data, header.dataOffset, vertexCount * header.frameCount * 4);
        }

        /**
         * Builds each int from four bytes, lowest byte first, and reinterprets its bits as a
         * float. The & 0xff stops the byte's sign extension from spilling into the higher bits.
         */
        float[] readFloats(byte[] data, int position, int length) {
            float[] result = new float[length / 4];
            int value, offset = position;
            for (int i = 0; i < result.length; i++) {
                value = 0;
                value |= (data[offset] & 0xff) << 0;
                value |= (data[offset + 1] & 0xff) << 8;
                value |= (data[offset + 2] & 0xff) << 16;
                value |= (data[offset + 3] & 0xff) << 24;
                offset += 4;
                result[i] = Float.intBitsToFloat(value);
            }
            return result;
        }

        @Override
        void fillFrame(float pos01, float[] mesh) {
            // A missing or too-short destination makes the call write nothing.
            if (mesh == null || mesh.length < vertexCount) {
                return;
            }
            if (pos01 >= 1)
                pos01 = 1;
            if (pos01 <= 0)
                pos01 = 0;

            // Maps 0..1 onto frame positions 0..frameCount-1; e.g. with 5 frames, pos01 of 0.6
            // gives 2.4, so frame 2 weighs 0.6 and frame 3 weighs 0.4.
            float framePos = pos01 * (header.frameCount - 1);
            int frameIndex = (int) framePos;
            // Frame frameIndex+1 is read only for a fractional position. At pos01 of 1 the
            // position equals the last frame exactly, and the else branch avoids reading past it.
            if (framePos > frameIndex) {
                float fT = framePos - frameIndex;
                int frameIndex1 = frameIndex + 1;
                int base1 = rowOffset(frameIndex);
                int base2 = rowOffset(frameIndex1);

                // The blend weights carry the scale, so each value costs two multiplies; X values
                // sit at even indices.
                float fT0 = (1 - fT) * scaleX;
                float fT1 = fT * scaleX;
                for (int i = 0; i < vertexCount; i += 2) {
                    mesh[i] = floatValues[base1 + i] * fT0 + floatValues[base2 + i] * fT1 + offsetX;
                }
                fT0 = (1 - fT) * scaleY;
                fT1 = fT * scaleY;
                for (int i = 1; i < vertexCount; i += 2) {
                    mesh[i] = floatValues[base1 + i] * fT0 + floatValues[base2 + i] * fT1 + offsetY;
                }
            } else {
                int base = rowOffset(frameIndex);
                for (int i = 0; i < vertexCount; i += 2) {
                    mesh[i] = floatValues[base + i] * scaleX + offsetX;
                }
                for (int i = 1; i < vertexCount; i += 2) {
                    mesh[i] = floatValues[base + i] * scaleY + offsetY;
                }
            }
        }
    }

    /**
     * Uses the same layout as FloatInterpolator, but each value is a signed 16-bit integer in
     * tenths.
     */
    public static class ShortInterpolator extends FrameDataParser {
        short[] shortValues;

        @Override
        void init(MeshHeader header, byte[] data) {
            this.header = header;
            this.data = data;
            vertexCount = 2 * (header.columns + 1) * (header.rows + 1);
            shortValues = readShorts(data, header.dataOffset, vertexCount * header.frameCount * 2);
        }

        /**
         * Assembles each short from two bytes, low byte first. The compound assignment narrows to
         * short, so a high byte of 0x80 or more gives a negative value.
         */
        short[] readShorts(byte[] data, int position, int length) {
            short[] result = new short[length / 2];
            short value;
            int offset = position;
            for (int i = 0; i < result.length; i++) {
                value = 0;
                value |= (data[offset] & 0xff) << 0;
                value |= (data[offset + 1] & 0xff) << 8;
                offset += 2;
                result[i] = value;
            }
            return result;
        }

        @Override
        void fillFrame(float pos01, float[] mesh) {
            if (mesh == null || mesh.length < vertexCount) {
                return;
            }
            if (pos01 >= 1)
                pos01 = 1;
            if (pos01 <= 0)
                pos01 = 0;

            float framePos = pos01 * (header.frameCount - 1);
            int frameIndex = (int) framePos;
            // Values are stored in tenths, so a raw 1234 at scale 1 becomes 123.4. The
            // interpolating branch applies the same factor by dividing by 10.
            final float precision = 0.1f;
            if (framePos > frameIndex) {
                float fT = framePos - frameIndex;
                int frameIndex1 = frameIndex + 1;
                int base1 = rowOffset(frameIndex);
                int base2 = rowOffset(frameIndex1);

                float fT0 = (1 - fT) / 10 * scaleX;
                float fT1 = fT / 10 * scaleX;
                for (int i = 0; i < vertexCount; i += 2) {
                    mesh[i] = shortValues[base1 + i] * fT0 + shortValues[base2 + i] * fT1 + offsetX;
                }
                fT0 = (1 - fT) / 10 * scaleY;
                fT1 = fT / 10 * scaleY;
                for (int i = 1; i < vertexCount; i += 2) {
                    mesh[i] = shortValues[base1 + i] * fT0 + shortValues[base2 + i] * fT1 + offsetY;
                }
            } else {
                int base = rowOffset(frameIndex);
                for (int i = 0; i < vertexCount; i += 2) {
                    mesh[i] = shortValues[base + i] * (scaleX * precision) + offsetX;
                }
                for (int i = 1; i < vertexCount; i += 2) {
                    mesh[i] = shortValues[base + i] * (scaleY * precision) + offsetY;
                }
            }
        }
    }

    /**
     * Decodes key frames listed in a table. Frame 0 holds absolute floats that serve as a base,
     * and later frames are absolute floats, full short deltas or sparse per-vertex deltas. Two
     * caches keep the last two decoded frames, so stepping forward through adjacent frames decodes
     * one new frame per call.
     */
    static class KeyFrameParser extends FrameDataParser {
        /**
         * One 8-byte table entry: the frame type, a vertex count (vertices, not values), and a
         * data offset relative to header.dataOffset.
         */
        static class KeyFrameEntry {
            short type;
            short vertexCount;
            int dataOffset;
        }

        private ArrayList<KeyFrameEntry> frames = new ArrayList<>();
        private float[] baseValues;
        private float[] cacheA;
        private float[] cacheB;
        private int cacheAIndex;
        private int cacheBIndex;

        @Override
        void init(MeshHeader header, byte[] data) {
            this.header = header;
            this.data = data;
            vertexCount = (header.columns + 1) * (header.rows + 1) * 2;

            ByteBuffer frameDataBuffer = ByteBuffer.wrap(data);
            frameDataBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) frameDataBuffer).position(200);
            // The frame table starts at byte 200 of the array and holds one entry per frame.
            for (int i = 0; i < header.frameCount; i++) {
                KeyFrameEntry keyFrameEntry = new KeyFrameEntry();
                keyFrameEntry.type = frameDataBuffer.getShort();
                int value = frameDataBuffer.getShort();
                keyFrameEntry.vertexCount = (short) value;
                keyFrameEntry.dataOffset = frameDataBuffer.getInt();
                frames.add(keyFrameEntry);
            }

            baseValues = new float[vertexCount];
            cacheA = new float[vertexCount];
            cacheB = new float[vertexCount];
            // The value -1 matches no frame, so the first interpolating call decodes both
            // neighbours.
            cacheAIndex = -1;
            cacheBIndex = -1;

            //read first index data
            if (!frames.isEmpty()) {
                // A frame 0 whose type is neither 0 nor 1 is only logged, and its data is still
                // read as floats below.
                if (frames.get(0).type != 1 &&
                        frames.get(0).type != 0) {
                    AppLogger.logError("MeshWarpingDataParser", "init():frame0 data is error");
                }
            }
            ((Buffer) frameDataBuffer).position(header.dataOffset + frames.get(0).dataOffset);
            for (int j = 0; j < vertexCount; j++) {
                baseValues[j] = frameDataBuffer.getFloat();
            }
        }

        /**
         * Writes frame index into dst as absolute values. Frame 0 always comes from baseValues,
         * whatever its entry says.
         */
        private void readFrame(int index, KeyFrameEntry entry, float[] dst) {
            if (index == 0) {
                System.arraycopy(baseValues, 0, dst, 0, vertexCount);
                return;
            }
            // Type 2 stores one little-endian short per value, in hundredths, added to the base;
            // e.g. raw 250 gives base + 2.5.
            if (entry.type == 2) {
                ByteBuffer frameDataBuffer = ByteBuffer.wrap(data);
                frameDataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) frameDataBuffer).position(header.dataOffset + entry.dataOffset);
                // A count mismatch is only logged, and vertexCount shorts are read either way.
                if (entry.vertexCount * 2 != vertexCount) {
                    AppLogger.logError("MeshWarpingDataParser", "readFrameData(): ERROR: frameIndex=" + index + ", verticesCount error: " + entry.vertexCount * 2 +
                            " != " + vertexCount);
                }
                final float precision = 100.0f;
                for (int j = 0; j < vertexCount; j++) {
                    dst[j] = baseValues[j] + frameDataBuffer.getShort() / precision;
                }
            } else if (entry.type == 4) {
                System.arraycopy(baseValues, 0, dst, 0, vertexCount);
                ByteBuffer frameDataBuffer = ByteBuffer.wrap(data);
                frameDataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) frameDataBuffer).position(header.dataOffset + entry.dataOffset);

                int pointIndex, tmpIndex;
                float moveX, moveY;
                final float precision = 100.0f;
                for (int i = 0; i < entry.vertexCount; i++) {
                    byte x = frameDataBuffer.get();
                    byte y = frameDataBuffer.get();
                    moveX = frameDataBuffer.getShort() / precision;
                    moveY = frameDataBuffer.getShort() / precision;
                    // Column and row are read as signed bytes; e.g. column 3, row 2 with 4 columns
                    // gives vertex 13 and values 26 and 27.
                    pointIndex = y * (header.columns + 1) + x;
                    tmpIndex = pointIndex * 2;
                    dst[tmpIndex] = baseValues[tmpIndex] + moveX; //x
                    tmpIndex = tmpIndex + 1;
                    dst[tmpIndex] = baseValues[tmpIndex] + moveY; //y
                }
            } else {
                ByteBuffer frameDataBuffer = ByteBuffer.wrap(data);
                frameDataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) frameDataBuffer).position(header.dataOffset + entry.dataOffset);
                if (entry.vertexCount * 2 != vertexCount) {
                    AppLogger.logError("MeshWarpingDataParser", "readFrameData(): ERROR: index=" + index + ", verticesCount error: " + entry.vertexCount * 2 +
                            " != " + vertexCount);
                }
                for (int i = 0; i < vertexCount; i++) {
                    dst[i] = frameDataBuffer.getFloat();
                }
            }
        }

        @Override
        public void fillFrame(float pos01, float[] mesh) {
            if (mesh == null || mesh.length < vertexCount) {
                return;
            }
            if (pos01 >= 1)
                pos01 = 1;
            if (pos01 <= 0)
                pos01 = 0;

            // The call is timed so that slow decodes are logged below.
            final long startTime = System.currentTimeMillis();

            float framePos = pos01 * (header.frameCount - 1);
            int frameIndex = (int) framePos;
            // whichOne and type feed only the log: the cache path taken and the type of a newly
            // decoded upper frame.
            int whichOne = 0;
            short type = 0;

            if (framePos > frameIndex) {
                float fT = framePos - frameIndex;
                int frameIndex1 = frameIndex + 1;
                KeyFrameEntry frame1Entry = frames.get(frameIndex);
                KeyFrameEntry frame2Entry = frames.get(frameIndex1);

                final float[] array1;
                final float[] array2;
                // If cacheA already holds the lower frame, only the upper frame may need decoding
                // into cacheB.
                if (frameIndex == cacheAIndex) {
                    if (frameIndex1 != cacheBIndex) {
                        array1 = cacheA;
                        readFrame(frameIndex1, frame2Entry, cacheB);
                        type = frame2Entry.type;
                        cacheBIndex = frameIndex1;
                        array2 = cacheB;
                        whichOne = 2;
                    } else {
                        array1 = cacheA;
                        array2 = cacheB;
                        whichOne = 1;
                    }
                } else {
                    // Stepping past cacheB's frame reuses cacheB as the lower frame and decodes
                    // the next frame into cacheA, so the caches swap roles instead of copying.
                    // E.g. with pair (2,3) in A,B, the next pair (3,4) decodes only frame 4.
                    if (frameIndex == cacheBIndex) {
                        if (frameIndex1 != cacheAIndex) {
                            array1 = cacheB;
                            readFrame(frameIndex1, frame2Entry, cacheA);
                            type = frame2Entry.type;
                            cacheAIndex = frameIndex1;
                            array2 = cacheA;
                            whichOne = 4;
                        } else {
                            array1 = cacheB;
                            array2 = cacheA;
                            whichOne = 3;
                        }
                    } else {
                        // Neither cache matches, as on the first call or after a jump, so both
                        // frames are decoded.
                        readFrame(frameIndex, frame1Entry, cacheA);
                        cacheAIndex = frameIndex;
                        readFrame(frameIndex1, frame2Entry, cacheB);
                        cacheBIndex = frameIndex1;
                        array1 = cacheA;
                        array2 = cacheB;
                        whichOne = 5;
                    }
                }

                // Applies the same weighted blend as the other decoders to the cached absolute
                // frames.
                float fT0 = (1 - fT) * scaleX;
                float fT1 = fT * scaleX;
                for (int i = 0; i < vertexCount; i += 2) {
                    mesh[i] = array1[i] * fT0 + array2[i] * fT1 + offsetX;
                }
                fT0 = (1 - fT) * scaleY;
                fT1 = fT * scaleY;
                for (int i = 1; i < vertexCount; i += 2) {
                    mesh[i] = array1[i] * fT0 + array2[i] * fT1 + offsetY;
                }
            } else {
                // An exact frame position decodes straight into mesh and leaves the caches
                // untouched.
                KeyFrameEntry frame1Entry = frames.get(frameIndex);
                readFrame(frameIndex, frame1Entry, mesh);
                // Scaling and offsets are applied only when a scale differs from 1; otherwise the
                // decoded values stay as they are.
                if (scaleX != 1 || scaleY != 1) {
                    for (int i = 0; i < vertexCount; i += 2) {
                        mesh[i] = mesh[i] * scaleX + offsetX;
                    }
                    for (int i = 1; i < vertexCount; i += 2) {
                        mesh[i] = mesh[i] * scaleY + offsetY;
                    }
                }
            }

            long du = System.currentTimeMillis() - startTime;
            // Calls longer than 1 ms are logged with the frame position and cache path.
            if (du > 1) {
                AppLogger.logInfo("MeshWarpingDataParser", "getFrameData():WARNING: update data du=" + du +
                        ", framePos=" + framePos + ", switchIndex=" + whichOne + ", frameType=" + type);
            }
        }
    }

    /**
     * Maps frameDataType 2, 1 and 0 to the key-frame, short and float decoders; any other value
     * returns null.
     */
    private FrameDataParser createParser(int frameDataType) {
        switch (frameDataType) {
            case 2:
                return new KeyFrameParser();
            case 1:
                return new ShortInterpolator();
            case 0:
                return new FloatInterpolator();
        }
        return null;
    }

    /**
     * Requires init3 first, then writes the frame for pos01 into mesh.
     */
    public void getFrameData2(float pos01, float[] mesh) {
        frameParser2.fillFrame(pos01, mesh);
    }

    public MeshHeader getHeader() {
        return frameParser;
    }

    /**
     * Reads the header from the start of ba, keeps ba and builds the decoder from it. The decoder
     * goes on reading frame data from the same array.
     */
    public void init3(byte[] ba) {
        AppLogger.logInfo("MeshWarpingDataParser", "init():BEGIN");
        this.data = ba;
        ByteBuffer headerBuffer = ByteBuffer.wrap(ba);
        headerBuffer.order(ByteOrder.LITTLE_ENDIAN);

        frameParser.version = headerBuffer.getInt(); //4
        frameParser.columns = headerBuffer.getInt();//4
        frameParser.rows = headerBuffer.getInt(); //4
        frameParser.flags = headerBuffer.getInt(); //4
        frameParser.reserved0 = headerBuffer.getInt(); //4
        frameParser.reserved1 = headerBuffer.getInt(); //4
        frameParser.reserved2 = headerBuffer.getInt(); //4
        frameParser.frameCount = headerBuffer.getInt(); //4
        frameParser.frameDataType = headerBuffer.getInt(); //4
        frameParser.reserved3 = headerBuffer.getInt(); //4
        frameParser.dataOffset = headerBuffer.getInt(); //4
        frameParser.reserved4 = headerBuffer.getInt(); //4
        frameParser.reserved5 = headerBuffer.getInt(); //4

        // frameDataType must be 0, 1 or 2 for a decoder to exist.
        frameParser2 = createParser(frameParser.frameDataType);
        frameParser2.init(frameParser, ba);
        AppLogger.logDebug("MeshWarpingDataParser", "init():END");
    }

    /**
     * Forwarded to the decoder, so it requires init3 first, and a later init3 builds a new decoder
     * with scale 1.
     */
    public void setScale(float scaleX, float scaleY) {
        frameParser2.setScale(scaleX, scaleY);
    }
}
