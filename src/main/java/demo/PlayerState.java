package demo;

/**
 * PlayerState implementation, playerの状態を保持する。
 */
final class PlayerState
{
	/** プレイヤーの準備ができたか */
	private boolean	ready;
	
	/** ゲームを続けるか */
	private boolean	running;
	
	/** ゲームのステップ数。 */
	private int		counter;
	
	/** レベル */
	private int		level;
	
	/** スコア */
	private int		score;
	
	/** 体力値 */
	private int		health;
	
	/**
	 * Constructor.
	 * 
	 * running は引数に関係なく常に true で初期化される。
	 * 
	 * @param preparation スタートの準備を表す status
	 * @param running 未使用
	 */
	PlayerState( boolean preparation, boolean running )
	{
		this.ready = preparation;
		this.running = true;
		// Chained assignments set counter and level, then score and health, to 0.
		counter =
		level = 0;
		score =
		health = 0;
	}
	
	/**
	 * プレイヤーの体力をセットする。
	 * 
	 * @param health プレイヤーの体力
	 */
	final void setHealth( int health )
	{
		this.health = health;
	}
	
	/**
	 * プレイヤーの体力を取得する。
	 * 
	 * @return health プレイヤーの体力
	 */
	final int getHealth()
	{
		return health;
	}
	
	/**
	 * スコアをセットする。
	 * 
	 * @param score スコア
	 */
	final void setScore( int score )
	{
		this.score = score;
	}
	
	/**
	 * スコアを取得する。
	 * 
	 * @return score
	 */
	final int getScore()
	{
		return score;
	}
	
	/**
	 * レベルをセットする。
	 * 
	 * @param level 現在のレベル
	 */
	final void setLevel( int level )
	{
		this.level = level;
	}
	
	/**
	 * レベルが 9 未満の場合、レベルを２上げる
	 */
	final void advanceLevel()
	{
		// From 0 the level steps 0, 2, 4, 6, 8, 10; at 10 the check fails, so 10 is the highest
		// value this method reaches.
		if( level < 9 )
			level += 2;
	}
	
	/**
	 * レベルを取得する
	 * 
	 * @return 現在のレベル
	 */
	final int getLevel()
	{
		return level;
	}
	
	/**
	 * カウンターを１上げる。
	 * 
	 */
	final void incrementCounter()
	{
		// No upper bound; past Integer.MAX_VALUE the int wraps to negative.
		counter++;
	}
	
	/**
	 * カウンターを取得する
	 */
	final int getCounter()
	{
		return counter;
	}
	
	/**
	 * カウンタをセットする。
	 */
	final void setCounter( int counter )
	{
		this.counter = counter;
	}
	
	/** 
	 * ゲームの準備ができているか取得する。
	 * 
	 * @return 準備ができている場合は true
	 */
	final boolean isReady()
	{
		return ready;
	}
	
	/**
	 * ゲームが継続している場合 true をかえす。
	 * 
	 * @return ゲームが継続中の場合は true
	 */
	final boolean isRunning()
	{
		return running;
	}
	
	/**
	 * これがコールされるとゲームを終了する。
	 */
	final void stop( boolean score )
	{
		// The score argument is ignored, and nothing in this class sets running back to true.
		running = false;
	}
}
