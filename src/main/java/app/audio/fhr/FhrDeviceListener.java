/*
 * Receives decoded status frames from the stream player, and the command bytes it wants sent to
 * the device.
 */
package app.audio.fhr;

public interface FhrDeviceListener {
    void fhrDataChanged(BleFrame bleFrame);

    void sendCommand(byte[] command);
}
