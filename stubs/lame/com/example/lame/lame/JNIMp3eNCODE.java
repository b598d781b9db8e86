// Stand-in for the vendor LAME JNI encoder (com.example.lame), which no registry serves. It keeps the encoder's
// call contract (prepare a path, then encode PCM blocks) and hands the encoding on to jump3r, the served
// pure-Java port of LAME (its mp3 package, which needs no javax.sound): the file it writes is MP3. The PCM is
// the doppler's 16-bit mono at 4000 Hz; LAME resamples it to 8000 Hz (MPEG-2.5 layer III, 16 kbit/s).
package com.example.lame.lame;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.GetAudio;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Parse;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.FileOutputStream;
import java.io.IOException;

public class JNIMp3eNCODE {
    static final int SAMPLE_RATE = 4000;
    static final int BIT_RATE = 16;

    private FileOutputStream output;
    private Lame lame;
    private LameGlobalFlags flags;
    private byte[] mp3 = new byte[8192];

    /** Opens filePath for the blocks that follow, replacing an earlier file of that name; an earlier file is finished. */
    public synchronized void prepare(String filePath) {
        finish();
        try {
            output = new FileOutputStream(filePath);
            open();
        } catch (IOException e) {
            e.printStackTrace();
            output = null;
        }
    }

    /** Encodes the first count samples; the MP3 frames they complete are written at once, as no close call follows. */
    public synchronized void encode(short[] samples, int count) {
        if (output == null) {
            return;
        }
        int[] pcm = new int[count];
        for (int i = 0; i < count; i++) {
            pcm[i] = samples[i] << 16;
        }
        // LAME asks for 1.25 times the samples plus 7200 bytes of room at most
        int room = count * 5 / 4 + 7200;
        if (mp3.length < room) {
            mp3 = new byte[room];
        }
        write(lame.lame_encode_buffer_int(flags, pcm, pcm, count, mp3, 0, mp3.length));
    }

    private void open() {
        lame = new Lame();
        GetAudio audio = new GetAudio();
        GainAnalysis gain = new GainAnalysis();
        BitStream bits = new BitStream();
        Presets presets = new Presets();
        QuantizePVT quantizePvt = new QuantizePVT();
        Quantize quantize = new Quantize();
        VBRTag vbr = new VBRTag();
        Version version = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir reservoir = new Reservoir();
        Takehiro takehiro = new Takehiro();
        Parse parse = new Parse();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(gain, bits, presets, quantizePvt, quantize, vbr, version, id3, mpg);
        bits.setModules(gain, mpg, version, vbr);
        id3.setModules(bits, version);
        presets.setModules(lame);
        quantize.setModules(bits, reservoir, quantizePvt, takehiro);
        quantizePvt.setModules(takehiro, reservoir, lame.enc.psy);
        reservoir.setModules(bits);
        takehiro.setModules(quantizePvt);
        vbr.setModules(lame, bits, version);
        audio.setModules(parse, mpg);
        parse.setModules(version, id3, presets);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        flags = lame.lame_init();
        flags.num_channels = 1;
        flags.in_samplerate = SAMPLE_RATE;
        flags.mode = MPEGMode.MONO;
        flags.brate = BIT_RATE;
        flags.quality = 5;
        id3.id3tag_init(flags);
        // no tags: the file holds only audio frames, as they are written while recording
        flags.write_id3tag_automatic = false;
        flags.bWriteVbrTag = false;
        if (lame.lame_init_params(flags) < 0) {
            throw new IllegalStateException("LAME refused " + SAMPLE_RATE + " Hz mono");
        }
    }

    /** Writes the frames still held by the encoder and closes the file. */
    private void finish() {
        if (output == null) {
            return;
        }
        try {
            write(lame.lame_encode_flush(flags, mp3, 0, mp3.length));
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        lame.lame_close(flags);
        output = null;
    }

    private void write(int length) {
        if (length <= 0) {
            return;
        }
        try {
            output.write(mp3, 0, length);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
