/*
 * Posted by VoiceTokenSender after a chunk ends, to play the next chunk of the same round.
 */
package com.belvovia.voice;

final class NextChunkTask implements Runnable {
	final VoiceTokenSender owner;

    NextChunkTask(VoiceTokenSender owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.playNextChunk();
    }
}
