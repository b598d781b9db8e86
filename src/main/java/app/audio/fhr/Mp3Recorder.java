/*
 * Prepares MP3 encoding: prepareMp3 lazily creates one encoder and prepares it with an .mp3 path
 * derived from outputFile, which callers must set first.
 */
package app.audio.fhr;

import android.os.Environment;
import android.util.Log;

import com.example.lame.lame.JNIMp3eNCODE;

import java.io.File;
import java.io.FileOutputStream;

public final class Mp3Recorder {
   	public JNIMp3eNCODE encoder;
	public File outputFile;
	public FileOutputStream outputStream;
	public String logTag = "LAME_MAIN";
    public WavHeaderWriter wavHeader=null;
	
	public Mp3Recorder() {				
		File directory = new File(Environment.getExternalStorageDirectory() + "/demovendor/data");
		if (! directory.exists()) directory.mkdirs();
		outputFile    = null;
		outputStream  = null;
		encoder       = null;
	}
	public final void prepareMp3() {
	    Log.e(logTag, "prepareMp3()... ");

        // The encoder is created only once and reused by later calls.
        if (encoder == null)
       			encoder = new JNIMp3eNCODE();
        
        // With no outputFile, the encoder exists but is not prepared.
        if (outputFile != null) {
			// Same path as the recording file, with its extension replaced by ".mp3"
			String filePath = outputFile.toString();
	        // The path needs a dot: "/x/rec.wav" becomes "/x/rec", and with no dot lastIndexOf
	        // gives -1 and substring throws.
	        filePath = filePath.substring(0, filePath.lastIndexOf("."));
	        filePath = filePath + ".mp3";
        encoder.prepare(filePath);
        } 
}
}
