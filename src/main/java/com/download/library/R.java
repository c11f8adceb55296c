package com.download.library;

public final class R {
	private R() {};
	public static final class xml {
		private xml() {}
		public static final int download_files_public = 0x7f130000;
	}

	public static final class string {
		private string() {}
		public static final int download_click_open = 0x7f1000c9;
		public static final int download_coming_soon_download = 0x7f1000ca;
		public static final int download_current_downloaded_length = 0x7f1000cb;
		public static final int download_current_downloading_progress = 0x7f1000cc;
		public static final int download_download_fail = 0x7f1000cd;
		public static final int download_file_download = 0x7f1000ce;
		public static final int download_paused = 0x7f1000cf;
		public static final int download_tips = 0x7f1000d0;
		public static final int download_trickter = 0x7f1000d1;
	}

}
