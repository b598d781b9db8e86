/*
 * Turns a raw device byte stream into PCM playback, optional recording, status callbacks and
 * device commands. Callers run prepare() to build the pipe, ring buffer and AudioTrack, then
 * start() to launch the two worker threads, then feedData() for each received chunk, and stop() or
 * release() at the end. Bytes go from feedData() through the pipe to ReaderThread, which appends
 * them to the shared FrameBuffer. DecodeThread cuts frames beginning 0x55 0xAA out of that ring:
 * audio frames are ADPCM-decoded into feedPcm(), and status frames become BleFrame objects for the
 * listener. The marker counters are shared between callers and DecodeThread under this object's
 * monitor. The listener also carries the command bytes built here and the acknowledgements for
 * 12-byte frames.
 */
package app.audio.fhr;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.luckcome.lmtpdecorder.help.ADPCM;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;

public final class FhrStreamPlayer {
    /**
     * Wraps the AudioTrack built in prepare(); stop() and release() release that track but keep
     * this reference.
     */
    public PcmPlayer audioPlayer = null;
    /**
     * Set by startRecording() and cleared by stopRecording(); while true, feedPcm() also hands
     * every decoded block to the MP3 encoder.
     */
    public boolean recording = false;
    public Mp3Recorder mp3Recorder = null;
    /**
     * Marker counters that DecodeThread reads and decrements, at most once per status frame, while
     * holding this object's monitor, so any caller changing them must hold the same monitor.
     */
    public int pendingMarkerOne = 0;
    public int pendingMarkerTwo = 0;
    public int pendingMarkerThree = 0;
    /**
     * Sequence number the next 12-byte frame must carry to be delivered; DecodeThread sets it to
     * the received number plus one, and frame types 5 and 6 reset it to 0.
     */
    public int lastPacketSeq = 0;
    /**
     * Pipe from the thread calling feedData() to ReaderThread; both ends are null before prepare()
     * and after stop() or release().
     */
    public PipedInputStream pipeIn = null;
    public PipedOutputStream pipeOut = null;
    public ReaderThread readerThread = null;
    /**
     * Ring shared by the two workers: ReaderThread appends to it, and DecodeThread consumes from
     * it while holding the ring's monitor.
     */
    public FrameBuffer frameBuffer = null;
    public DecodeThread decodeThread = null;
    public FhrDeviceListener deviceListener = null;
    /**
     * Stays false after prepare(); only start() sets it and stop() clears it. feedData() and both
     * recording methods do nothing while it is false.
     */
    public boolean running = false;

    /**
     * Returns false and leaves recording off unless the workers are running. Otherwise a new
     * recorder becomes current: dir/name.wav is opened in append mode behind a fresh WAV header,
     * MP3 encoding is prepared and the method returns true. A null name yields null.wav through
     * String.valueOf.
     */
    public final boolean startRecording(File dir, String name) {
        if (!this.running) {
            this.recording = false;
        } else {
            Mp3Recorder recorder = new Mp3Recorder();
            this.mp3Recorder = recorder;
            // The recorder's monitor is held so that file setup finishes before stopRecording(),
            // which locks the same recorder, can close and delete the file.
            synchronized (recorder) {
                try {
                    Log.e(recorder.logTag, "prepareWaveFile()... ");
                    // outputFile is assigned before the stream is opened, so the check after the
                    // catch calls prepareMp3() even when FileOutputStream throws.
                    if (recorder.outputFile == null) {
                        recorder.outputFile = new File(dir, String.valueOf(name) + ".wav");
                        recorder.outputStream = new FileOutputStream(recorder.outputFile, true);
                        (recorder.wavHeader = new WavHeaderWriter()).writeHeader(recorder.outputFile);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (recorder.outputFile != null) {
                    recorder.prepareMp3();
                }
            }
            this.recording = true;
        }
        return this.recording;
    }

    /**
     * DecodeThread passes blocks of 200 samples from type 1 frames or 400 samples from type 4
     * frames. A 200-sample block gets one write at offset 0; a 400-sample block gets a second
     * write from offset 200, which is length / 2.
     */
    public final void feedPcm(short[] samples) {
        int length = samples.length;
        PcmPlayer pcmPlayer = this.audioPlayer;
        if (pcmPlayer != null) {
            pcmPlayer.write(samples, 0);
            if (400 == length) {
                this.audioPlayer.write(samples, length / 2);
            }
        }
        // The encoder receives the whole block in one call, so a 400-sample block is encoded at
        // its full length.
        if (this.recording && this.mp3Recorder != null) {
            int sampleCount = samples.length;
            Mp3Recorder mp3Recorder = this.mp3Recorder;
            mp3Recorder.encoder.encode(samples, sampleCount);
        }
    }

    /**
     * Acts only while running and recording. It clears recording first, so feedPcm() stops feeding
     * the encoder. Then, under the recorder's monitor, it closes the WAV stream, rewrites the
     * header as that of an empty file and deletes the file.
     */
    public final void stopRecording() {
        if (!this.running) {
            return;
        }
        if (this.recording) {
            Mp3Recorder recorder = this.mp3Recorder;
            if (recorder != null) {
                this.recording = false;
                synchronized (recorder) {
                    FileOutputStream outputStream = recorder.outputStream;
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                            recorder.outputStream = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    WavHeaderWriter headerWriter = recorder.wavHeader;
                    if (headerWriter != null) {
                        // 36 is the RIFF size of a WAV file whose data chunk is empty: the 44-byte
                        // header minus the 8 bytes of the RIFF id and size fields.
                        headerWriter.riffChunkSize = 36;
                        headerWriter.dataChunkSize = 0;
                        headerWriter.writeHeader(recorder.outputFile);
                        recorder.wavHeader = null;
                    }
                    File outputFile = recorder.outputFile;
                    if (outputFile != null && outputFile.exists()) {
                        recorder.outputFile.delete();
                        recorder.outputFile = null;
                    }
                    if (recorder.encoder != null) {
                        Log.e(recorder.logTag, "stopMp3()... ");
                    }
                }
            }
        }
    }

    /**
     * Builds the pipe, ring and audio track but leaves running false, so start() must follow
     * before feedData() accepts bytes. It returns false, with both pipe ends closed and cleared,
     * when connecting the pipe throws; the ring and player are then not created, because the
     * connect comes first.
     */
    public final boolean prepare() {
        this.pipeIn = new PipedInputStream();
        this.pipeOut = new PipedOutputStream();
        try {
            this.pipeOut.connect(this.pipeIn);
            this.frameBuffer = new FrameBuffer();
            this.audioPlayer = new PcmPlayer();
            PcmPlayer pcmPlayer = this.audioPlayer;
            // 4000 Hz, mono, 16-bit PCM. The track gets exactly the minimum buffer size.
            int bufferSize = AudioTrack.getMinBufferSize(WavHeaderWriter.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // MODE_STREAM, so samples are pushed with write() as they are decoded.
            pcmPlayer.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, WavHeaderWriter.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            // A playback-position callback every 320 frames, which at 4000 Hz means every 80 ms.
            pcmPlayer.audioTrack.setPositionNotificationPeriod(320);
            pcmPlayer.audioTrack.setPlaybackPositionUpdateListener(new PcmPlaybackListener(pcmPlayer));
            pcmPlayer.offset = 0;
            pcmPlayer.count = 0;
            pcmPlayer.lastPos = 0;
            pcmPlayer.lastCount = 0;
            pcmPlayer.started = true;
            pcmPlayer.audioTrack.play();
            // prime the track with three blocks of silence
            Arrays.fill(pcmPlayer.silence, (short) 0);
            // Three writes of 320 samples put 960 samples, 240 ms at 4000 Hz, ahead of the first
            // decoded audio.
            pcmPlayer.audioTrack.write(pcmPlayer.silence, 0, 320);
            pcmPlayer.audioTrack.write(pcmPlayer.silence, 0, 320);
            pcmPlayer.audioTrack.write(pcmPlayer.silence, 0, 320);
            this.running = false;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                this.pipeIn.close();
                this.pipeOut.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            this.pipeIn = null;
            this.pipeOut = null;
            this.running = false;
            return false;
        }
    }

    /**
     * Drops the bytes unless start() has run and the pipe still exists. Only length bytes of data
     * are written, and an empty array is skipped.
     */
    public final void feedData(byte[] data, int length) {
        if (this.running) {
            try {
                PipedOutputStream output = this.pipeOut;
                if (output != null && data.length > 0) {
                    // PipedOutputStream.write blocks while the pipe's buffer is full, so this
                    // caller waits until ReaderThread drains it.
                    output.write(data, 0, length);
                    // flush() wakes ReaderThread if it is waiting in read().
                    this.pipeOut.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Final teardown: it closes the pipe, stops the workers if they are running, drops the ring
     * and listener and releases the audio track. The pipes are closed here before stop() runs, so
     * stop() finds them already null. Dropping the ring is what the null checks in both workers'
     * step() react to.
     */
    public final void release() {
        try {
            if (this.pipeIn != null) {
                this.pipeIn.close();
                this.pipeIn = null;
            }
            if (this.pipeOut != null) {
                this.pipeOut.close();
                this.pipeOut = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.running) {
            stop();
        }
        if (this.frameBuffer != null) {
            this.frameBuffer = null;
        }
        if (this.deviceListener != null) {
            this.deviceListener = null;
        }
        if (this.audioPlayer != null) {
            PcmPlayer pcmPlayer = this.audioPlayer;
            if (pcmPlayer.audioTrack != null) {
                pcmPlayer.audioTrack.release();
            }
        }
    }

    /**
     * Sends nothing without a listener. The frame is 55 AA 0A, the level, four 0xFF bytes and a
     * checksum, and levels outside 0..7 are sent as 0. Example: level 5 gives 5 - 1 - 1 - 1 - 1 =
     * 1, so the checksum byte is 1.
     */
    public final void sendLevelCommand(int level) {
        if (this.deviceListener != null) {
            byte[] bArr = new byte[9];
            if (level > 7 || level < 0) {
                level = 0;
            }
            bArr[0] = 85;
            bArr[1] = -86;
            bArr[2] = 10;
            bArr[3] = (byte) level;
            bArr[4] = -1;
            bArr[5] = -1;
            bArr[6] = -1;
            bArr[7] = -1;
            // checksum over bytes 3..7
            byte checksum = 0;
            // The sum uses signed byte values, so 0xFF counts as -1, and keeping the low 8 bits
            // makes the result equal to the unsigned sum mod 256.
            for (int index = 0; index < 5; index++) {
                checksum = (byte) ((bArr[index + 3] + checksum) & 255);
            }
            bArr[8] = checksum;
            this.deviceListener.sendCommand(bArr);
        }
    }

    /**
     * Clears running first, so feedData() drops new bytes while the workers are told to stop. The
     * pipes are closed and nulled and the track is released, but the ring and player references
     * stay. start() rebuilds neither pipes nor track, so prepare() has to run again before data
     * can flow.
     */
    public final void stop() {
        this.running = false;
        if (this.readerThread != null) {
            this.readerThread.requestStop();
            this.readerThread = null;
        }
        if (this.decodeThread != null) {
            this.decodeThread.requestStop();
            this.decodeThread = null;
        }
        try {
            if (this.pipeIn != null) {
                this.pipeIn.close();
                this.pipeIn = null;
            }
            if (this.pipeOut != null) {
                this.pipeOut.close();
                this.pipeOut = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.audioPlayer != null) {
            PcmPlayer pcmPlayer = this.audioPlayer;
            if (pcmPlayer.audioTrack != null) {
                pcmPlayer.audioTrack.release();
            }
        }
    }

    /**
     * Settings outside 0..3 are sent as 0. The marker request is counted even when no listener is
     * set, so the next 10- or 12-byte status frame gets tocoFlag either way.
     */
    public final void sendMarkedCommand(int setting) {
        byte value;
        if (this.deviceListener != null) {
            byte checksum = 0;
            if (setting > 3 || setting < 0) {
                value = 0;
            } else {
                value = (byte) setting;
            }
            byte[] bArr = new byte[9];
            bArr[0] = 85;
            bArr[1] = -86;
            bArr[2] = 10;
            bArr[3] = -1;
            bArr[4] = value;
            bArr[5] = 1;
            bArr[6] = -1;
            bArr[7] = -1;
            // Same checksum as sendLevelCommand(), over bytes 3 to 7. Example: setting 2 gives -1
            // + 2 + 1 - 1 - 1 = 0.
            for (int index = 0; index < 5; index++) {
                checksum = (byte) ((bArr[index + 3] + checksum) & 255);
            }
            bArr[8] = checksum;
            this.deviceListener.sendCommand(bArr);
        }
        // Locked on this object because DecodeThread decrements pendingMarkerTwo under the same
        // monitor. Two calls before the next status frames mark the next two such frames.
        synchronized (this) {
            this.pendingMarkerTwo++;
        }
    }

    /**
     * Replaces any existing workers: old ones are asked to stop, then a new DecodeThread and a new
     * ReaderThread are started, decoder first, and running is set. It relies on prepare() having
     * made the pipe and ring; without them both workers' steps do nothing.
     */
    public final void start() {
        if (this.decodeThread != null) {
            this.decodeThread.requestStop();
            this.decodeThread = null;
        }
        if (this.decodeThread == null) {
            this.decodeThread = new DecodeThread();
        }
        if (this.readerThread != null) {
            this.readerThread.requestStop();
        }
        this.readerThread = new ReaderThread();
        if (this.decodeThread != null) {
            this.decodeThread.start();
        }
        if (this.readerThread != null) {
            this.readerThread.start();
        }
        this.running = true;
    }

    /**
     * Each step consumes one frame or one skipped byte from the ring and dispatches the result;
     * when 107 or fewer bytes are queued it sleeps 10 ms instead.
     */
    public final class DecodeThread extends StoppableThread {
        @Override
        public final void step() {
            FrameBuffer ring = FhrStreamPlayer.this.frameBuffer;
            // release() drops the ring; a step still running then ends the loop's work
            if (ring == null) return;
            boolean hasFrame;
            synchronized (ring) {
                // More than 107 queued bytes guarantees that the longest frame, 107 bytes, lies
                // wholly in the ring, so no copy below reads unwritten data. Shorter frames also
                // wait for this amount.
                hasFrame = ring.size > 107;
            }
            if (hasFrame) {
                ParsedFrame parsedFrame = null;
                synchronized (ring) {
                    // Checked again after the lock is retaken, because the lock was dropped
                    // between the two blocks; the idle sleep below runs with no lock held, so
                    // ReaderThread can keep writing.
                    if (ring.size > 107) {
                        // frames start with 0x55 0xAA, the third byte selects the frame type
                        if (85 == ring.peek(ring.readPos) && -86 == ring.peek(ring.readPos + 1)) {
                            ParsedFrame frame = new ParsedFrame();
                            // Bytes left before the end of the array. A longer frame is copied in
                            // two parts: for a 10-byte frame with untilWrap 4, bytes 0..3 come
                            // from the tail, readPos wraps to 0, then 6 bytes come from the start
                            // and readPos ends at 6.
                            int untilWrap = FrameBuffer.CAPACITY - ring.readPos;
                            byte peek = ring.peek(ring.readPos + 2);
                            // Third byte 1 or 3: a 10-byte status frame, dispatched as type 2.
                            if (peek == 1 || peek == 3) {
                                frame.type = 2;
                                if (untilWrap >= 10) {
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, 0, 10);
                                    ring.readPos = (ring.readPos + 10) % FrameBuffer.CAPACITY;
                                } else {
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, 0, untilWrap);
                                    ring.readPos = (ring.readPos + untilWrap) % FrameBuffer.CAPACITY;
                                    int remaining = 10 - untilWrap;
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, untilWrap, remaining);
                                    ring.readPos = (remaining + ring.readPos) % FrameBuffer.CAPACITY;
                                }
                                ring.size -= 10;
                            } else if (peek == 19) {
                                frame.type = 3;
                                if (untilWrap >= 12) {
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, 0, 12);
                                    ring.readPos = (ring.readPos + 12) % FrameBuffer.CAPACITY;
                                } else {
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, 0, untilWrap);
                                    ring.readPos = (ring.readPos + untilWrap) % FrameBuffer.CAPACITY;
                                    int remaining = 12 - untilWrap;
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, untilWrap, remaining);
                                    ring.readPos = (remaining + ring.readPos) % FrameBuffer.CAPACITY;
                                }
                                ring.size -= 12;
                            } else if (peek == 25 || peek == 8 || peek == 9) {
                                frame.type = 1;
                                if (25 == ring.peek(ring.readPos + 2)) {
                                    frame.type = 4;
                                }
                                if (untilWrap >= 107) {
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, 0, 107);
                                    ring.readPos = (ring.readPos + 107) % FrameBuffer.CAPACITY;
                                } else {
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, 0, untilWrap);
                                    ring.readPos = (ring.readPos + untilWrap) % FrameBuffer.CAPACITY;
                                    int remaining = 107 - untilWrap;
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, untilWrap, remaining);
                                    ring.readPos = (remaining + ring.readPos) % FrameBuffer.CAPACITY;
                                }
                                ring.size -= 107;
                            } else if (peek == 48 || peek == 49) {
                                frame.type = peek == 48 ? 5 : 6;
                                if (untilWrap >= 8) {
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, 0, 8);
                                    ring.readPos = (ring.readPos + 8) % FrameBuffer.CAPACITY;
                                } else {
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, 0, untilWrap);
                                    ring.readPos = (ring.readPos + untilWrap) % FrameBuffer.CAPACITY;
                                    int remaining = 8 - untilWrap;
                                    System.arraycopy(ring.buffer, ring.readPos, frame.payload, untilWrap, remaining);
                                    ring.readPos = (remaining + ring.readPos) % FrameBuffer.CAPACITY;
                                }
                                ring.size -= 8;
                            } else {
                                // Unknown type: the header and type byte are skipped, and the
                                // frame is still handed on without a type assigned here.
                                ring.readPos = (ring.readPos + 3) % FrameBuffer.CAPACITY;
                                ring.size -= 3;
                            }
                            parsedFrame = frame;
                        } else {
                            // no frame header here, skip one byte
                            ring.size--;
                            // The same wrap as the modulo used above, written out for a one-byte
                            // step.
                            int next = ring.readPos + 1;
                            ring.readPos = next;
                            if (next >= FrameBuffer.CAPACITY) {
                                ring.readPos = next % FrameBuffer.CAPACITY;
                            }
                        }
                    }
                }
                // Decoding and callbacks run after the ring's lock is released, so ReaderThread is
                // not held up by audio output or the listener.
                if (parsedFrame != null) {
                    FhrStreamPlayer fhrDataPlayer = FhrStreamPlayer.this;
                    switch (parsedFrame.type) {
                        case 1: {
                            short[] sArr = new short[200];
                            byte[] payload = parsedFrame.payload;
                            // 100 bytes starting at offset 3 yield 200 samples; bytes 104 to 106
                            // are passed as the decoder's three extra arguments.
                            ADPCM.decodeAdpcm(sArr, 0, payload, 3, 100, payload[104], payload[105], payload[106]);
                            fhrDataPlayer.feedPcm(sArr);
                            break;
                        }
                        case 2: {
                            BleFrame bleFrame = new BleFrame();
                            byte[] payload = parsedFrame.payload;
                            // Status fields: unsigned heart rate at byte 3, values at bytes 5 and 6, byte
                            // 7 bits 0..2, byte 8 low nibble and bits 4, 6 and 7.
                            bleFrame.fhr1 = payload[3] & 255;
                            bleFrame.toco = payload[5];
                            bleFrame.afm = payload[6];
                            bleFrame.sign = (byte) (payload[7] & 3);
                            bleFrame.afmFlag = (byte) ((payload[7] & 4) != 0 ? 1 : 0);
                            bleFrame.batt = (byte) (payload[8] & 15);
                            bleFrame.isFhr1 = (byte) ((payload[8] & 16) != 0 ? 1 : 0);
                            bleFrame.isToco = (byte) ((payload[8] & 64) != 0 ? 1 : 0);
                            bleFrame.isAfm = (byte) ((payload[8] & 128) != 0 ? 1 : 0);
                            int marked;
                            // Each pending marker is consumed by at most one status frame of
                            // either length. With pendingMarkerTwo at 2, the next two frames get
                            // tocoFlag 1 and the third does not.
                            synchronized (fhrDataPlayer) {
                                marked = fhrDataPlayer.pendingMarkerOne > 0 ? 1 : 0;
                                if (marked != 0) {
                                    fhrDataPlayer.pendingMarkerOne--;
                                }
                            }
                            if (marked != 0) {
                                bleFrame.fmFlag = 1;
                            }
                            synchronized (fhrDataPlayer) {
                                marked = fhrDataPlayer.pendingMarkerTwo > 0 ? 1 : 0;
                                if (marked != 0) {
                                    fhrDataPlayer.pendingMarkerTwo--;
                                }
                            }
                            if (marked != 0) {
                                bleFrame.tocoFlag = 1;
                            }
                            synchronized (fhrDataPlayer) {
                                if (fhrDataPlayer.pendingMarkerThree > 0) {
                                    fhrDataPlayer.pendingMarkerThree--;
                                }
                            }
                            FhrDeviceListener listener = fhrDataPlayer.deviceListener;
                            if (listener != null) {
                                listener.fhrDataChanged(bleFrame);
                            }
                            break;
                        }
                        case 3: {
                            // byte 11 is the sum of bytes 0..10
                            int index = 0;
                            byte checksum = 0;
                            while (index < 11) {
                                checksum += parsedFrame.payload[index];
                                index++;
                            }
                            byte[] payload = parsedFrame.payload;
                            // A mismatch drops the frame before any acknowledgement goes out. The
                            // byte sum above wraps mod 256, just as the stored byte does.
                            if (checksum != payload[11]) {
                                break;
                            }
                            // Little-endian 16-bit sequence number: bytes 0x34 and 0x12 give
                            // 0x1234 = 4660.
                            int packetSeq = (payload[3] & 255) + ((payload[4] & 255) << 8);
                            FhrDeviceListener listener = fhrDataPlayer.deviceListener;
                            if (listener != null) {
                                // An acknowledgement 55 AA 31 00 00 00 00 goes out for every frame
                                // that passes the checksum, before the sequence test; its last
                                // byte is 85 - 86 + 49 = 48.
                                byte[] command = new byte[8];
                                command[0] = 85;
                                command[1] = -86;
                                command[2] = 49;
                                Log.e("TAG", "start or stop----->stop");
                                command[4] = command[3] = (byte) 0;
                                command[5] = 0;
                                command[6] = 0;
                                command[7] = (byte) (command[0] + command[1] + command[2] + command[3] + command[4] + command[5] + command[6]);
                                listener.sendCommand(command);
                            }
                            // A frame is delivered only when it carries exactly the expected
                            // number, and either way the expectation becomes this number plus one.
                            // Expecting 7, a frame numbered 9 is dropped and 10 is then expected,
                            // so 10 is delivered. After 65535 the expectation is 65536, which
                            // drops one frame numbered 0 and resumes at 1.
                            if (fhrDataPlayer.lastPacketSeq != packetSeq) {
                                fhrDataPlayer.lastPacketSeq = packetSeq + 1;
                                break;
                            }
                            fhrDataPlayer.lastPacketSeq = packetSeq + 1;
                            BleFrame bleFrame = new BleFrame();
                            // Same fields as the 10-byte status frame, two bytes later because of
                            // the sequence number.
                            bleFrame.fhr1 = payload[5] & 255;
                            bleFrame.toco = payload[7];
                            bleFrame.afm = payload[8];
                            bleFrame.sign = (byte) (payload[9] & 3);
                            bleFrame.afmFlag = (byte) ((payload[9] & 4) != 0 ? 1 : 0);
                            bleFrame.batt = (byte) (payload[10] & 15);
                            bleFrame.isFhr1 = (byte) ((payload[10] & 16) != 0 ? 1 : 0);
                            bleFrame.isToco = (byte) ((payload[10] & 64) != 0 ? 1 : 0);
                            bleFrame.isAfm = (byte) ((payload[10] & 128) != 0 ? 1 : 0);
                            int marked;
                            synchronized (fhrDataPlayer) {
                                marked = fhrDataPlayer.pendingMarkerOne > 0 ? 1 : 0;
                                if (marked != 0) {
                                    fhrDataPlayer.pendingMarkerOne--;
                                }
                            }
                            if (marked != 0) {
                                bleFrame.fmFlag = 1;
                            }
                            synchronized (fhrDataPlayer) {
                                marked = fhrDataPlayer.pendingMarkerTwo > 0 ? 1 : 0;
                                if (marked != 0) {
                                    fhrDataPlayer.pendingMarkerTwo--;
                                }
                            }
                            if (marked != 0) {
                                bleFrame.tocoFlag = 1;
                            }
                            synchronized (fhrDataPlayer) {
                                if (fhrDataPlayer.pendingMarkerThree > 0) {
                                    fhrDataPlayer.pendingMarkerThree--;
                                }
                            }
                            FhrDeviceListener frameListener = fhrDataPlayer.deviceListener;
                            if (frameListener != null) {
                                frameListener.fhrDataChanged(bleFrame);
                            }
                            break;
                        }
                        case 4:
                            short[] sArr = new short[400];
                            byte[] payload = parsedFrame.payload;
                            // Same byte layout as type 1, but decoded into 400 samples with the
                            // extra argument 10.
                            ADPCM.decodeAdpcmFor10Or12BitAnd100ms(sArr, 0, payload, 3, 100, payload[104], payload[105], payload[106], (byte) 10);
                            fhrDataPlayer.feedPcm(sArr);
                            break;
                        case 5:
                        case 6:
                            // Resetting the expectation means the next 12-byte frame is delivered
                            // only if it carries number 0.
                            fhrDataPlayer.lastPacketSeq = 0;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                try {
                    // Idle wait while too few bytes are queued; no lock is held here.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each step blocks in read() on the pipe for up to 107 bytes, appends what arrived to the ring
     * and pauses 10 ms. It does nothing while pipeIn is null, that is, before prepare() or after
     * stop() or release().
     */
    public final class ReaderThread extends StoppableThread {
        /**
         * Sized to the longest frame, though frame boundaries need not line up with reads.
         */
        public byte[] readBuffer = new byte[107];

        @Override
        public final void step() {
            try {
                InputStream input = FhrStreamPlayer.this.pipeIn;
                if (input != null) {
                    if (this.readBuffer.length > 0) {
                        int read = input.read(this.readBuffer);
                        // The read may return fewer than 107 bytes. Only that count goes into the
                        // ring, unless release() has dropped the ring meanwhile.
                        FrameBuffer ring = FhrStreamPlayer.this.frameBuffer;
                        if (ring != null) ring.write(this.readBuffer, read);
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
