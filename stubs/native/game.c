/* Stand-in for the native game (libgame.so) and libPatchDroid.so: the build compiles this file into both. */
int game_version(void) { return 1; }
