/*
 * Message codes for player events such as size change, prepared, seek done, buffering, error,
 * info, completion and ad completion. They are numbered one after another from 0x9001.
 */
package com.velreren.playersdk;

public class IQiyiHandlerEventId
{
    public static final int VIDEO_SIZE_CHANGED  = 0x9001;
    public static final int ON_PREPARED         = 0x9002;
    public static final int ON_SEEK_COMPLETE    = 0x9003;
    public static final int ON_ONBUFFERD        = 0x9004;
    public static final int ON_ERROR            = 0x9005;
    public static final int ON_INFO             = 0x9006;
    public static final int ON_COMPLETION       = 0x9007;
    public static final int ADS_COMPLETION      = 0x9008;
}
