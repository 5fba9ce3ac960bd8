/*
 * Loads one chunk by opening its data source and handing the input to a wrapped extractor, which
 * writes samples into the chunk's output. On the first call, load sets every sample queue's offset
 * and initialises the extractor with clip bounds shifted by that offset. It then reads until the
 * extractor stops or cancelLoad is called from another thread. For tiled video formats it adds one
 * empty sample per extra tile. loadPosition keeps the byte offset reached, so a later load resumes
 * where the last one stopped.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

/**
 * A media chunk whose samples are read through an {@link ExtractorWrapper}.
 */
public final class ProgressiveMediaChunk extends AbstractMediaChunk {

  public final ExtractorWrapper chunkExtractor;
  public final long sampleOffsetUs;
  /**
   * Volatile because cancelLoad is called from a thread other than the loading one.
   */
  public volatile boolean loadCanceled;
  /**
   * Bytes consumed from the chunk start; zero means initialisation has not run yet.
   */
  public long loadPosition;
  public boolean loadCompleted;
  public final int chunkIndex;

  public ProgressiveMediaChunk(
      ChunkSourceContext source,
      LoadSpec dataSpec,
      TrackFormat trackFormat,
      int trackReason,
      Object trackData,
      long startTimeUs,
      long endTimeUs,
      long clipStartTimeUs,
      long clipEndTimeUs,
      long baseIndex,
      int chunkIndex,
      long sampleOffsetUs,
      ExtractorWrapper chunkExtractor
  ) {
    super(source, dataSpec, trackFormat, trackReason, trackData, startTimeUs, endTimeUs, clipStartTimeUs, clipEndTimeUs, baseIndex);
    this.chunkIndex = chunkIndex;
    this.sampleOffsetUs = sampleOffsetUs;
    this.chunkExtractor = chunkExtractor;
  }

  @Override
  public long getNextLoadPosition() {
    // Adds the chunk index to the base index, so chunk 3 with base 10 reports 13.
    return ((long) this.chunkIndex) + baseIndex;
  }

  @Override
  public boolean isLoadCompleted() {
    return this.loadCompleted;
  }

  @Override
  public void load() throws IOException {
    ChunkOutput streamWrapper = this.output;
    Objects.requireNonNull(streamWrapper);
    // Runs only on the first load; queues whose offset changes are flagged so their formats get
    // adjusted.
    if (this.loadPosition == 0) {
      long offsetUs = this.sampleOffsetUs;
      for (SampleStore sampleStore : (SampleStore[]) streamWrapper.sampleQueues) {
        if (sampleStore.sampleOffsetUs != offsetUs) {
          sampleStore.sampleOffsetUs = offsetUs;
          sampleStore.formatAdjustmentRequired = true;
        }
      }
      ExtractorWrapper chunkExtractor = this.chunkExtractor;
      // -9223372036854775807L marks an unset time and is passed on unchanged.
      long clipStartUs = this.clipStartTimeUs;
      // Clip bounds are shifted into sample time: a clip start of 5000000 us with an offset of
      // 1000000 us becomes 4000000 us.
      long startUs = clipStartUs == -9223372036854775807L ? -9223372036854775807L : clipStartUs - this.sampleOffsetUs;
      long clipEndUs = this.clipEndTimeUs;
      chunkExtractor.init(streamWrapper, startUs, clipEndUs != -9223372036854775807L ? clipEndUs - this.sampleOffsetUs : -9223372036854775807L);
    }
    try {
      LoadSpec loadSpec = this.dataSpec.atOffset(this.loadPosition);
      TrackedDataSource dataSource = this.dataSource;
      PositionedInput input = new PositionedInput(dataSource, loadSpec.position, dataSource.open(loadSpec));
      try {
        // Loops while the extractor returns 0 (continue); result 1 is rejected as illegal state,
        // and any other value ends the read.
        while (!this.loadCanceled) {
          int result = this.chunkExtractor.extractor.read(input, ExtractorWrapper.POSITION_HOLDER);
          Guards.checkState(result != 1);
          if (result != 0) {
            break;
          }
        }
        String mimeType = this.trackFormat.mimeType;
        int horizontalTiles = this.trackFormat.horizontalTileCount;
        int verticalTiles = this.trackFormat.verticalTileCount;
        // Only tiled images with known (not -1) tile counts, and more than one tile in either
        // direction, get extra samples.
        if (MimeTypeChecks.isImage(mimeType) && (horizontalTiles > 1 || verticalTiles > 1) && horizontalTiles != -1 && verticalTiles != -1) {
          TrackSink track = streamWrapper.track(4);
          int tileCount = horizontalTiles * verticalTiles;
          // With 2x2 tiles over a 4000000 us chunk, each tile lasts 1000000 us, and empty samples
          // are written at 1000000, 2000000 and 3000000 us, since tile 0 needs none.
          long tileDurationUs = (this.endTimeUs - this.startTimeUs) / tileCount;
          for (int tile = 1; tile < tileCount; tile++) {
            track.writeData(0, new SampleMetadata());
            track.writeSampleMetadata(tile * tileDurationUs, 0, 0, 0, null);
          }
        }
      } finally {
        // Recorded even when reading throws, so a retried load resumes from the bytes already
        // read.
        this.loadPosition = input.position - this.dataSpec.position;
      }
    } finally {
      DataSources.closeQuietly(this.dataSource);
    }
    // A canceled load never counts as completed, even if all data was read.
    this.loadCompleted = !this.loadCanceled;
  }

  @Override
  public void cancelLoad() {
    this.loadCanceled = true;
  }
}
