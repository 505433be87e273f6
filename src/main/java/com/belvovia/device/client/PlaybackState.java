/*
 * Mutable playback snapshot reached through the controller; position and duration hold
 * milliseconds, and playMode starts at 1, the value RendererActionListener assigns for ORDER.
 */
package com.belvovia.device.client;

import com.belvovia.api.Track;

public final class PlaybackState
  {
  public boolean active;
  public Track currentTrack;
  public int duration;
  public int playMode;
  public int position;
  
  public PlaybackState()
  {
    this.active = false;
    this.currentTrack = null;
    this.duration = 0;
    this.position = 0;
    this.playMode = 1;
  }
}
