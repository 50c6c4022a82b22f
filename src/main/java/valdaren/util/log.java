/*
 * Process-wide debug logger: debug prints a message only when its level is at or below the
 * threshold (5 by default, so levels 0 to 5 all print), to System.out unless changePrintStream
 * swaps the stream.
 */
package valdaren.util;

public class log 
{
	// Fields
	static java.io.PrintStream out;
  private static int LevelDebug=5;
  // Values for the level of log
  public static int LEVEL_LOW=0;
  public static int LEVEL_ONE=1;
  public static int LEVEL_TWO=2;
  public static int LEVEL_THREE=3;
  public static int LEVEL_FOUR=4;
  public static int LEVEL_HIGH=5;
	
	// Methods
	public static void changePrintStream(java.io.PrintStream  out_)
	{
		out = out_;
	}
  
  
  public static void setLevelDebug(int level)
  {
    LevelDebug=level;
  }
  public static int getLevelDebug()
  {
     return(LevelDebug);
  }
	public static void debug(String _message_,int _level_)
	{
    if (_level_<=LevelDebug){
      out.println(_message_);
    }
  }

  static {
		out = System.out;
  }
	
}
