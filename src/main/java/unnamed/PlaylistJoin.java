/*
 * Plain holder for one join row, made of a playlist id and a song id, with songId defaulting to an
 * empty string.
 */
package unnamed;

/**
 * One row of joinTable: a video (songId = VideoObject.getVideoId()) in an own playlist.
 */
public class PlaylistJoin {
    public int playlistId;
    public String songId = "";

    public PlaylistJoin() {
    }

    public PlaylistJoin(int playlistId, String songId) {
        this.playlistId = playlistId;
        this.songId = songId;
    }
}
