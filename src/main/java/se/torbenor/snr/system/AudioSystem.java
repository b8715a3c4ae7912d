/*
 * Audio stage whose update method has an empty body.
 */
package se.torbenor.snr.system;

public class AudioSystem {

    public void update() {

    }
}
