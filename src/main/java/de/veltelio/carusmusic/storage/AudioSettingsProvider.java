/*
 * Finds the output sample rate and buffer size that are passed to the native player. From API 17
 * it asks AudioManager for the device's output values; older devices probe AudioRecord minimum
 * buffer sizes over a fixed list of rates.
 */
package de.veltelio.carusmusic.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.util.Log;

public class AudioSettingsProvider {
    public static AudioSettings getAudioSettings(Context context){
        AudioSettings out;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            out = queryAudioManager(context);
        else
            out = probeMinBufferSize();

        return out;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static AudioSettings queryAudioManager(Context context){
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Both properties come back as strings and are parsed as decimal integers; the buffer size
        // is in frames.
        String sampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        String bufferSize = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);

        Log.d("BufferSize & SampleRate", "Size :" + bufferSize + " & Rate: " + sampleRate);

        return new AudioSettings(Integer.parseInt(sampleRate), Integer.parseInt(bufferSize));
    }

    private static AudioSettings probeMinBufferSize(){
        int out = -1;
        int outRate = -1;
        int[] rates = new int[] { 8000, 11025, 16000, 22050, 44100 };

        // Rates are tried in ascending order and the loop stops at the first unsupported one, so
        // the last rate that succeeded is kept with its buffer size in bytes. If 8000 already
        // fails, both values stay -1.
        for (int rate : rates)
        {
            int result = AudioRecord.getMinBufferSize(rate,
                    AudioFormat.CHANNEL_IN_DEFAULT,
                    AudioFormat.ENCODING_PCM_16BIT);

            if (result <= 0)
                break;
            else{
                out = result;
                outRate = rate;
            }
        }

        Log.d("BufferSize & SampleRate", "Size :" + out + " & Rate: " + outRate);

        return new AudioSettings(outRate, out);
    }


    public static class AudioSettings{
        public final int sampleRate;
        public final int bufferSize;

        public AudioSettings (int sampleRate, int bufferSize) {
            this.sampleRate = sampleRate;
            this.bufferSize = bufferSize;
        }
    }
}
