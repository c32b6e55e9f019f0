/*
 * Runs a four-seat card game. The constructor loads weight tables from resource files, builds a
 * 52-card deck and deals it, and after that each playTurn call handles one seat's move. Card
 * strength comes from the static rankPower, suitPower and comboPower tables, indexed by a card's
 * row, its column and the category from classifyCombo. canBeat checks a selection against the tail
 * of playedCards, and when the table is open (combinationType 0) it also sets the new type. All
 * game state is static and shared with callers, so deal must run before playTurn. When a seat
 * empties its hand, playTurn sets phase 2 and records the winner and any penalty seat that
 * calculatePenalties then reads.
 */
package game.engine;

import app.random.RandomUtils;
import app.text.StringUtils;
import app.canvas.BaseCanvas;

/**
 * Every game field is static, so building a new instance resets the shared tables and the seats
 * and redeals for every reader of those fields.
 */
public final class PokerAi
{
	// 发牌后四个玩家/组
	public static Player[] players;
	
	/**
	 * With cardCount this gives each seat 52 / 4 = 13 cards in deal(), and playTurn starts its
	 * smallest-hand search from the same quotient.
	 */
	private int playerCount = 4;
	// 牌数量
	private int cardCount = 52;
	// 每种花色的牌数量
	private int rankCount = 13;
	// 花色数量
	public static int suitCount = 4;
	// 五张牌型数量
	private int comboTypeCount = 5;
	
	// 整副牌
	private static Cell[] deck;
	// 发牌用的牌堆
	private static java.util.Vector dealPile;
	// 当前选中要出的牌
	private static java.util.Vector selectedCards;
	// 已经出过的牌
	public static java.util.Vector playedCards;
	// 点数、花色、五张牌型的权值
	private static int[] rankPower;
	/**
	 * Indexed by a card's column; it breaks ties between equal rank weights in sorting and in
	 * every comparison.
	 */
	private static int[] suitPower;
	/**
	 * Indexed by the category from classifyCombo (0 to 4); five-card plays are ranked through
	 * these weights, not through the category numbers themselves.
	 */
	private static int[] comboPower;

	// 当前出牌的玩家
	private static int currentPlayer;
	// 上一局胜者名称
	public static String lastWinnerName;
	// 新一轮首个出单张的玩家名称
	private static String leadSeatName;
	// 承担所有玩家扣分的玩家名称
	public static String penaltySeatName;
	/**
	 * Type of play open on the table: 0 means nobody has set it yet, and canBeat sets 1, 2, 3 or 4
	 * for single, pair, triple or five-card play; playTurn puts it back to 0 when a round ends.
	 */
	protected static int combinationType;
	/**
	 * Saved from combinationType at the end of a round, so the end-of-hand check can still see
	 * which kind of play that round used.
	 */
	private static int lastCombinationType;

	/**
	 * deal() sets 0 and playTurn sets 2 when a seat has no cards left; callers read it through
	 * getPhase.
	 */
	private int phase;
	
	// 构造方法
	public PokerAi()
	{
		// deal() picks the starting seat again at its end, so this is only an initial value.
		this.currentPlayer = 0;
		// An empty winner name makes deal() start with the holder of the row-2, column-0 card, and
		// makes canBeat require that card in the first opening play.
		this.lastWinnerName = "";
		
		players = null;
		players = new Player[this.playerCount];
		
		try
		{
			// 读入每首牌权值
			byte[] ai_power_dat = BaseCanvas.readResource("/ai_power.dat");
			String aiPowerSource = StringUtils.decodeUtf8(ai_power_dat);
			String[] aiPowerSourceLines = StringUtils.split(aiPowerSource, "\n");
			aiPowerSource = null;
			String[] lineArray = StringUtils.split(aiPowerSourceLines[0], "|");
			int aiPower = Integer.parseInt(lineArray[0]);
			Integer.parseInt(lineArray[1]);
			Integer.parseInt(lineArray[2]);
			int aiPowerLimit = Integer.parseInt(lineArray[3]);
			MoveSearcher.thresholdLevel = aiPower;
			MoveSearcher.scorelevelLevel = aiPowerLimit;
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
		// The arrays must exist before loadCardData fills them, and their lengths set how many
		// values each line of card.dat has to supply.
		rankPower = null;
		rankPower = new int[this.rankCount];
		suitPower = null;
		suitPower = new int[this.suitCount];
		
		// Must come before deal(), which sorts every hand through rankPower and suitPower.
		this.loadCardData();
		
		// Seat 0 gets the flag false, so playTurn never calls applySolution for it and deal never
		// clears its solver; seats 1 to 3 get true.
		players[0] = new Player("0", false);
		for(int i = 1; i < this.playerCount; i++)
		{
			players[i] = new Player(Integer.toString(i), true);
		}
		
		deck = null;
		deck = new Cell[this.cardCount];
		// Card j gets row j % 13 and column j / 13; for example j = 27 gives row 1, column 2. This
		// way each row and column pair appears exactly once.
		for (int j = 0; j < this.cardCount; j++)
			deck[j] = new Cell(j % 13, j / 13);

		dealPile = null;
		playedCards = null;
		selectedCards = null;
		
		comboPower = null;
		// One weight per classifyCombo category, 0 to 4, filled from five_card_combinations.dat.
		comboPower = new int[this.comboTypeCount];
		
		// Loaded before the first deal, so the first five-card comparison already has category
		// weights.
		this.loadComboData();
		combinationType = 0;
		
		// Dealing in the constructor means a new instance is ready for playTurn without another
		// call.
		this.deal();
	}

	private void loadCardData()
	{
		try
		{
			byte[] card_dat = BaseCanvas.readResource("/card.dat");
			String card_dat_source = StringUtils.decodeUtf8(card_dat);
			String[] card_dat_line = StringUtils.split(card_dat_source, "\n");
			card_dat_source = null;
			String[] card_dat_sub = StringUtils.split(card_dat_line[0], "|");
			
			for(int i = 0; i < this.rankCount; i++)
				rankPower[i] = Integer.parseInt(card_dat_sub[i]);
			
			MoveSearcher.topIncrement = rankPower;

			card_dat_sub = StringUtils.split(card_dat_line[1], "|");
			
			for(int i = 0; i < suitCount; i++)
				suitPower[i] = Integer.parseInt(card_dat_sub[i]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loadComboData()
	{
		try
		{
			byte[] pokerpower_dat = BaseCanvas.readResource("/five_card_combinations.dat");
			String pokerpower_dat_source = StringUtils.decodeUtf8(pokerpower_dat);
			String[] pokerpower_dat_line = StringUtils.split(pokerpower_dat_source, "\n");
			pokerpower_dat_source = null;
			String[] pokerpower_dat_sub = StringUtils.split(pokerpower_dat_line[0], "|");
			for(int i = 0; i < comboTypeCount; i++)
				comboPower[i] = Integer.parseInt(pokerpower_dat_sub[i]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 洗牌
	private static void shuffle(java.util.Vector cards)
	{
		for(int i = 0; i < cards.size(); i++)
		{
			int j1 = RandomUtils.nextRandom(0, cards.size());
			
			Cell card = (Cell)cards.elementAt(i);
			cards.setElementAt(cards.elementAt(j1), i);
			cards.setElementAt(card, j1);
		}
	}
	
	// 牌按权值从小到大排序：先按花色，再按点数
	private static void sortCards(Cell[] cards)
	{
		// Two bubble passes: the first orders by suit weight, the second by rank weight. The
		// second pass swaps only on strictly greater, so cards of equal rank weight keep the suit
		// order from the first pass; the result is ordered by rank weight, then by suit weight.
		for(int i = 0; i < cards.length - 1; i++)
			for(int j = 0; j < cards.length - 1; j++)
				if(suitPower[cards[j].getColumn()] > suitPower[cards[j + 1].getColumn()])
				{
					Cell a2 = cards[j];
					cards[j] = cards[j + 1];
					cards[j + 1] = a2;
				}
		
		for(int j = 0; j < cards.length - 1; j++)
			for(int l = 0; l < cards.length - 1; l++)
				if(rankPower[cards[l].getRow()] > rankPower[cards[l + 1].getRow()])
				{
					Cell a2 = cards[l];
					cards[l] = cards[l + 1];
					cards[l + 1] = a2;
				}
	}
	
	// 按权值重新排列向量中的牌
	private static void sortCards(java.util.Vector cards)
	{
		// Copies into an array to reuse the array sorter, then refills the same vector, so anyone
		// holding this vector sees the new order.
		Cell[] sorted = new Cell[cards.size()];
		for(int i = 0; i < sorted.length; i++)
			sorted[i] = (Cell)cards.elementAt(i);
		
		sortCards(sorted);
		cards.removeAllElements();
		for(int i = 0; i < sorted.length; i++)
			cards.addElement(sorted[i]);
	}
	
	// 发牌
	public final void deal()
	{
		// Resets every seat to status 0 with an empty hand and history, and clears every solver
		// list of enabled seats, so no groups from the previous hand remain.
		this.phase = 0;
		
		for(int i = 0; i < players.length; i++)
		{
			players[i].status = 0;
			players[i].cells.removeAllElements();
			players[i].history.removeAllElements();
			if (players[i].enabled)
			{
				players[i].solver.groupVector.removeAllElements();
				for (int j = 0; j < players[i].solver.colorVectors.length; j++)
				{
					players[i].solver.colorVectors[j].removeAllElements();
				}
				players[i].solver.bullVector.removeAllElements();
				players[i].solver.cardVector.removeAllElements();
			}
		}
		
		// Clears the round leader and the penalty seat; an empty penaltySeatName makes
		// calculatePenalties charge each seat for its own cards.
		leadSeatName = penaltySeatName = "";
		selectedCards = null;
		selectedCards = new java.util.Vector();
		playedCards = null;
		playedCards = new java.util.Vector();
		dealPile = null;
		dealPile = new java.util.Vector();
		
		// init
		for (int i = 0; i < this.cardCount; i++)
		{
			deck[i].setMarked(false);
			dealPile.addElement(deck[i]);
		}
		shuffle(dealPile);
		// deliver
		while (dealPile.size() > 0)
		{
			// cardCount minus the pile size counts the cards dealt so far, so cards go
			// round-robin: card 0 to seat 0, card 1 to seat 1, card 4 back to seat 0, giving 13
			// cards each.
			Player seat = players[(cardCount - dealPile.size()) % playerCount];
			Cell card = (Cell)dealPile.elementAt(0);
			seat.cells.addElement(card);
			dealPile.removeElementAt(0);
		}
		
		// sort all seat's cards
		for (int i = 0; i < players.length; i++)
			sortCards(players[i].cells);
		
		// Grouping runs after sorting, so groupHand receives each hand in rank-then-suit order.
		for (int i = 0; i < players.length; i++)
		{
			if (players[i].enabled)
				players[i].solver.groupHand(players[i].cells);
		}
		// 找出先出牌的玩家：有上局胜者时为胜者，否则为持有点数2、花色0那张牌的玩家
		combinationType = 0;
		// The table opens with type 0, so the first seat's play sets the type through canBeat.
		final int size = players.length;
		// lastWinnerName holds the same name object that playTurn copied from a seat, so the
		// reference comparison finds that seat.
		if (lastWinnerName != "")
		{
			for (int i = 0; i < size; i++)
				if (players[i].name == lastWinnerName)
				{
					currentPlayer = i;
					return;
				}
		}
		else
		{
			// The break leaves only the inner loop, but the row-2, column-0 card exists once in
			// the deck, so later seats cannot overwrite currentPlayer.
			for (int i = 0; i < size; i++)
			{
				for (int j = 0; j < players[i].cells.size(); j++)
				{
					if (((Cell)players[i].cells.elementAt(j)).getRow() == 2 &&
						((Cell)players[i].cells.elementAt(j)).getColumn() == 0)
					{
						currentPlayer = i;
						break;
					}
				}
			}
		}
	}
	
	// player move
	public final void playTurn()
	{
		// An enabled seat first lets its solver act, given the smallest hand at the table. The
		// switch below then acts on the status the seat holds: 1 passes, 2 plays its marked cards,
		// and any other value changes nothing.
		if (players[currentPlayer].enabled)
		{
			// 所有玩家中最少的手牌数
			int minCards = cardCount / playerCount;
			for (int i = 0; i < playerCount; i++)
			{
				if (players[i].cells.size() < minCards)
					minCards = players[i].cells.size();
			}
			players[currentPlayer].applySolution(minCards);
		}
			
		// Cleared every turn and refilled only on a valid play, so history holds just this seat's
		// latest accepted move.
		players[currentPlayer].history.removeAllElements();
		
		switch (players[currentPlayer].status)
		{
		case 1: // pass
			// The turn passes on, wrapping from 3 to 0. The next seat's status goes back to 0,
			// which also clears any pass it made earlier in the round.
			currentPlayer = ++currentPlayer % players.length;
			players[currentPlayer].setCursor(0);
			players[currentPlayer].status = 0;
			break;

		case 2: // play
			// The selection is the seat's marked cards in hand order, which is already sorted by
			// rank weight, then suit weight.
			selectedCards.removeAllElements();
			for (int i = 0; i < players[currentPlayer].cells.size(); i++)
				if (((Cell)players[currentPlayer].cells.elementAt(i)).isMarked())
					selectedCards.addElement(players[currentPlayer].cells.elementAt(i));
			
			// When the table is open, canBeat also sets combinationType, and for a single it sets
			// leadSeatName.
			boolean abool = isValidPlay(selectedCards);
			
			if (abool)
			{
				for (int i = 0; i < selectedCards.size(); i++)
					players[currentPlayer].history.addElement(selectedCards.elementAt(i));
				selectedCards.size();
				
				// Each played card leaves every solver list of an enabled seat and then moves from
				// the hand to playedCards. The last selectedCards.size() entries of playedCards
				// are therefore this play, in hand order.
				for (int i = 0; i < selectedCards.size(); i++)
				{
					if (players[currentPlayer].enabled)
					{
						// Cards are matched by row and column; groups are changed in place, and
						// setElementAt stores the same vector back.
						for (int j = 0; j < players[currentPlayer].solver.groupVector.size(); j++)
						{
							java.util.Vector group = (java.util.Vector)players[currentPlayer].solver.groupVector.elementAt(j);
							
							for (int l = 0; l < group.size(); l++)
							{
								if (((Cell)group.elementAt(l)).getRow() == ((Cell)selectedCards.elementAt(i)).getRow()
										&& ((Cell)group.elementAt(l)).getColumn() == ((Cell)selectedCards.elementAt(i)).getColumn())
								{
									group.removeElement(selectedCards.elementAt(i));
									players[currentPlayer].solver.groupVector.setElementAt(group, j);
								}						
							}
						}
						
						// The array-based groups holding this card are removed whole, because a
						// Cell[] cannot drop a single card.
						removeCardFromGroups(players[currentPlayer].solver.cardVector, (Cell)selectedCards.elementAt(i));
						removeCardFromGroups(players[currentPlayer].solver.bullVector, (Cell)selectedCards.elementAt(i));
						
						for (int j = 0; j < suitCount; j++)
						{
							java.util.Vector group = players[currentPlayer].solver.colorVectors[j];
							for (int l = 0; l < group.size(); l++)
							{
								if (((Cell)group.elementAt(l)).getRow() == ((Cell)selectedCards.elementAt(i)).getRow()
									&& ((Cell)group.elementAt(l)).getColumn() == ((Cell)selectedCards.elementAt(i)).getColumn())
								{
									group.removeElement(selectedCards.elementAt(i));
								}
							}
						}
					}

					playedCards.addElement(selectedCards.elementAt(i));
					players[currentPlayer].cells.removeElement(selectedCards.elementAt(i));
				}
				
				// After a valid play the cursor resets, the turn moves to the next seat, and that
				// seat's status goes to 0.
				players[currentPlayer].setCursor(0);
				currentPlayer = ++currentPlayer % players.length;
				players[currentPlayer].status = 0;
			}
			else
			{
				// A rejected selection is unmarked and the same seat stays current with status 0,
				// so the next call asks it to move again.
				for (int i = 0; i < players[currentPlayer].cells.size(); i++)
					((Cell)players[currentPlayer].cells.elementAt(i)).setMarked(false);
				
				players[currentPlayer].setCursor(0);
				players[currentPlayer].status = 0;
			}
			break;
		}

		// 除一人外都过牌时，开始新一轮
		int passes = 0;
		// When at least 3 of the 4 seats show status 1, the round ends. The closing type is saved
		// in lastCombinationType, and combinationType 0 lets the next play set any type.
		for (int i = 0; i < players.length; i++)
			if (players[i].status == 1)
				passes++;
		if (passes >= players.length - 1)
		{
			lastCombinationType = combinationType;
			combinationType = 0;
		}
		final int size = players.length;
		// The first seat found with no cards wins the hand. The rest of this block decides whether
		// player1 must take every seat's penalty.
		for (int i = 0; i < size; i++)
		{
			if (players[i].cells.size() <= 0)
			{
				// 当前玩家往前数第二位
				int player1 = currentPlayer;
				
				for (int j = 0; j < 2; j++)
				{
					player1--;
					if (player1 < 0)
						player1 = size - 1;
				}
				
				// 当前玩家的前一位
				int possibleLead = currentPlayer;
				possibleLead--;
				if (possibleLead < 0)
					possibleLead = size - 1;
				final int losePlayer = possibleLead;
				
				// canPlay 0 makes player1 the penalty seat. The checks below run only while the
				// open type is single (1).
				int canPlay = 1;
				
				if (combinationType == 1)
				{
					int possibleNous1 = player1;

					// player1's last action was a pass.
					if (players[possibleNous1].status == 1)
					{
						// possibleNous1 是本轮领先者
						if (players[possibleNous1].name == leadSeatName)
						{
							// player1 led this single round: isSafeToPlay adds the last played
							// card to player1's hand and looks for any pair, flush or straight
							// there.
							if (!isSafeToPlay(possibleNous1, 1))
								canPlay = 0;
						}
						// losePlayer 不是本轮领先者
						else if (players[losePlayer].name != leadSeatName)
						{
							// Neither seat led: player1 is charged if any of its cards beats the
							// second-to-last played card, by higher rank weight or by equal rank
							// weight with higher suit weight.
							for (int j = 0; j < players[possibleNous1].cells.size(); j++)
							{
								Cell ability =
									(Cell)players[possibleNous1].cells.elementAt(j);

								if (rankPower[ability.getRow()] > rankPower[((Cell)playedCards.elementAt(playedCards.size() - 2)).getRow()])
								{
									canPlay = 0;
									break;
								}
								else if (rankPower[ability.getRow()] == rankPower[((Cell)playedCards.elementAt(playedCards.size() - 2)).getRow()])
								{
									if (suitPower[ability.getColumn()] > suitPower[((Cell)playedCards.elementAt(playedCards.size() - 2)).getColumn()])
									{
										canPlay = 0;
										break;	
									}
								}
							}
						}
						// losePlayer 是本轮领先者
						else
						{
							// The seat that just played led the round, so the test depends on the
							// type of the round that closed before it.
							switch (lastCombinationType)
							{
							// only need to judge biggest card
							case 1: 
								for (int j = 0; j < players[possibleNous1].cells.size(); j++)
								{
									Cell ability =
										(Cell)players[possibleNous1].cells.elementAt(j);

									if (rankPower[ability.getRow()] > rankPower[((Cell)playedCards.elementAt(playedCards.size() - 2)).getRow()])
									{
										canPlay = 0;
										break;
									}
									else if (rankPower[ability.getRow()] == rankPower[((Cell)playedCards.elementAt(playedCards.size() - 2)).getRow()])
									{
										if (suitPower[ability.getColumn()] > suitPower[((Cell)playedCards.elementAt(playedCards.size() - 2)).getColumn()])
										{
											canPlay = 0;
											break;	
										}
									}
								}
								
								break;
							// make Pair
							case 2:
								// Reads the two cards ending one before the last played card; with
								// 10 played cards, these are indices 7 and 8. They are compared
								// with findPair's result from player1's hand: a higher rank weight
								// on the first card, or an equal rank weight on the second card
								// with a higher suit weight, sets canPlay to 0.
								Cell[] pair0 = null;
								Cell[] pair1 = null;
								Cell[] datas = new Cell[2];
								for (int j = 0; j < datas.length; j++)
									datas[j] = (Cell)playedCards.elementAt(
										playedCards.size() - 1 - datas.length + j);
								
								pair0 = findPair(players[possibleNous1].cells);
								if (pair0 != null)
								{
									pair1 = datas;
									canPlay = (rankPower[pair0[0].getRow()] > rankPower[pair1[0].getRow()])
										|| (rankPower[pair0[1].getRow()] == rankPower[pair1[1].getRow()]
											&& suitPower[pair0[1].getColumn()]
												> suitPower[pair1[1].getColumn()])
											? 0 : 1;
								}
								
								break;
							// make Triple
							case 3:
								Cell[] triplet0 = null;
								Cell[] triplet1 = null;
								// Reads the three cards at indices size-4 to size-2; only the
								// first card's rank weight is compared with findCombo's first
								// exact triple.
								Cell[] lastCells = new Cell[3];
								for (int j = 0; j < lastCells.length; j++)
								{
									lastCells[j] =
										(Cell)playedCards.elementAt(
											playedCards.size() - 1
												- lastCells.length
												+ j);
								}
								triplet0 =
									findCombo(players[possibleNous1].cells,3);
								if (triplet0 != null)
								{
									triplet1 =
										lastCells;
									boolean b2 = rankPower[triplet0[0].getRow()] > rankPower[triplet1[0].getRow()];
										
									canPlay = (b2) ? 0 : 1;
								}
								
								break;
							// make 5-cards combination
							case 4:
								// s takes the five cards at indices size-6 to size-2 of
								// playedCards, which are compared with the best candidate built
								// from player1's hand.
								Cell[] s = new Cell[5];
								
								for (int j = 0; j < s.length; j++)
									s[j] = (Cell)playedCards.elementAt(
											playedCards.size() - 1 - s.length + j);
								
								Cell[] possibleMove = null;
								
								java.util.Vector hand =
									players[possibleNous1].cells;
								
								java.util.Vector rankGroups = null;
								java.util.Vector straights = null;
								java.util.Vector straightFlushes = null;
								java.util.Vector[] suitGroups = null;
									
								rankGroups = new java.util.Vector();
								straights = new java.util.Vector();
								straightFlushes = new java.util.Vector();
								suitGroups = new java.util.Vector[suitCount];
								
								for (int j = 0; j < suitGroups.length; j++)
									suitGroups[j] = new java.util.Vector();
								
								// Candidates are built only when player1 holds at least five
								// cards; otherwise possibleMove stays null and canPlay does not
								// change.
								if ((hand.size() >= 5))
								{
									// Keeps the first card of each run of equal rows, which
									// assumes equal rows sit next to each other in the hand.
									java.util.Vector distinctRanks = null;
									distinctRanks = new java.util.Vector();
									distinctRanks.addElement(hand.elementAt(0));
									
									for(int j = 1; j < hand.size(); j++)
										if(((Cell)distinctRanks.elementAt(distinctRanks.size() - 1)).getRow() != ((Cell)hand.elementAt(j)).getRow())
											distinctRanks.addElement(hand.elementAt(j));
									
									// Slides a five-card window over the distinct-row cards:
									// category 0 adds a straight and category 4 a straight flush.
									// With 7 distinct rows, windows start at 0, 1 and 2.
									for(int j = 0; j < distinctRanks.size() - 5 + 1; j++)
									{
										Cell[] s1 = new Cell[5];
										
										for (int k1 = 0; k1 < 5; k1++)
											s1[k1] = (Cell)distinctRanks.elementAt(k1 + j);
										
										int better = classifyCombo(s1);
										
										if (better == 0)
											straights.addElement(s1);
										else if (better == 4)
											straightFlushes.addElement(s1);
									}
									
									// Extra run that starts with rows 2, 3 and 4 and takes its
									// last two cards from elsewhere: rows 0 and 1 at the end of
									// the list, or row 5 in slot 3 with row 1 last.
									if ((distinctRanks.size() >= 5))
									if ((((Cell)distinctRanks.elementAt(0)).getRow() == 2) && ((Cell)distinctRanks.elementAt(1)).getRow() == 3 &&
									((Cell)distinctRanks.elementAt(2)).getRow() == 4)
									{
										Cell[] s1 = new Cell[5];
										
										for (int k1 = 0; k1 < 3; k1++)
											s1[k1] = (Cell)distinctRanks.elementAt(k1);
										
										Cell s2 = (Cell)distinctRanks.elementAt(3);
										Cell s3 = (Cell)distinctRanks.elementAt(distinctRanks.size() - 2);
										Cell s4 = (Cell)distinctRanks.elementAt(distinctRanks.size() - 1);
										
										if ((s3.getRow() == 0) && s4.getRow() == 1)
										{
											s1[3] = s3;
											s1[4] = s4;
										}
										else if(s4.getRow() == 1 && s2.getRow() == 5)
										{
											s1[3] = s2;
											s1[4] = s4;
										}
										
										if (s1[3] != null && s1[4] != null)
										{
											int better = classifyCombo(s1);
											
											if (better == 0)
												straights.addElement(s1);
											else if (better == 4)
												straightFlushes.addElement(s1);
										}
									}
									
									// For each column, collects the hand's cards of that column
									// and keeps the group only if it has five or more.
									for (int j = 0; j < suitCount; j++)
									{
										for (int k1 = 0; k1 < hand.size(); k1++)
										{
											if (((Cell)hand.elementAt(k1)).getColumn() == j)
												suitGroups[j].addElement(hand.elementAt(k1));
										}
										
										if (suitGroups[j].size() < 5)
											suitGroups[j].removeAllElements();
									}
									
									// One vector per distinct row, holding every hand card of that
									// row.
									rankGroups.removeAllElements();
									java.util.Vector rankLeaders = null;
									rankLeaders = new java.util.Vector();
									rankLeaders.addElement(hand.elementAt(0));
									
									for(int j = 1; j < hand.size(); j++)
										if(((Cell)rankLeaders.elementAt(rankLeaders.size() - 1)).getRow() != ((Cell)hand.elementAt(j)).getRow())
											rankLeaders.addElement(hand.elementAt(j));
									
									for (int j = 0; j < rankLeaders.size(); j++)
									{
										java.util.Vector sameRank = null;
										sameRank = new java.util.Vector();
										
										for (int k1 = 0; k1 < hand.size(); k1++)
										{
											if (((Cell)rankLeaders.elementAt(j)).getRow() == ((Cell)hand.elementAt(k1)).getRow())
												sameRank.addElement(hand.elementAt(k1));
										}
										
										rankGroups.addElement(sameRank);
									}
									
									// A single-pass loop used for early exits. It tries a straight
									// flush, then four of a kind with one other card, then a full
									// house, then a flush, then a straight, and keeps the first
									// one found.
									while (true)
									{
										if (straightFlushes.size() != 0)
										{
											possibleMove =
												(Cell[])straightFlushes.elementAt(
													straightFlushes.size() - 1);
											break;
										}
										int j, k1, l;
										for (j = 0; j < rankGroups.size(); j++)
										{
											Cell[] s1 = toArray((java.util.Vector)rankGroups.elementAt(j));
											
											if (s1.length == 4)
											{
												// The kicker is the first distinct-row card with a
												// different row; it goes in slot 0 and the four
												// cards fill slots 1 to 4.
												for (k1 = 0; k1 < rankLeaders.size(); k1++)
												{
													if (((Cell)rankLeaders.elementAt(k1)).getRow() != s1[0].getRow())
													{
														Cell[] fourOfKind =
															new Cell[5];
														
														fourOfKind[0] =
															(Cell)rankLeaders
																.elementAt(k1);
														
														for (int k28 = 1; k28 < 5; k28++)
															fourOfKind[k28] =
																s1[k28 - 1];
														
														possibleMove =
															fourOfKind;
														break;
													}
												}
											}
											
											if (possibleMove != null)
												break;
										}
										if (possibleMove != null)
											break;
										
										// Triples are scanned from the last row group back and
										// pairs from the first group on, so the first triple that
										// has any exact pair is used.
										for (j = rankGroups.size() - 1; j >= 0; j--)
										{
											java.util.Vector sameRank = (java.util.Vector)rankGroups.elementAt(j);
											
											Cell[] s1 = toArray(sameRank);
											
											for (k1 = 0; k1 < sameRank.size(); k1++)
												s1[k1] = (Cell)sameRank.elementAt(k1);
											
											if (s1.length == 3)
											{
												for (k1 = 0; k1 < rankGroups.size(); k1++)
												{
													java.util.Vector otherGroup = (java.util.Vector)rankGroups.elementAt(k1);
													
													Cell[] pairCards = toArray(otherGroup);
													
													if (pairCards.length == 2 && pairCards[0].getRow() != s1[0].getRow())
													{
														Cell[] fullHouse =
															new Cell[5];
														
														for (l = 0; l < 3; l++)
															fullHouse[l] = s1[l];
														for (l = 0; l < 2; l++)
															fullHouse[l + 3] = pairCards[l];
														
														possibleMove =
															fullHouse;
														break;
													}
												}
											}
											
											if (possibleMove != null)
												break;
										}
										if (possibleMove != null)
											break;
										
										// Columns are checked from 3 down; the first column that
										// kept five or more cards gives its last five cards in
										// hand order.
										for(int j1 = suitCount - 1; j1 >= 0; j1--)
										{
											java.util.Vector suitCards = (java.util.Vector)suitGroups[j1];
											
											if(suitCards.size() == 0)
												continue;
											
											Cell[] flush = new Cell[5];
											
											// 取该花色的最后五张牌
											for (int j2 = suitCards.size() - 5; j2 <= suitCards.size() - 1; j2++)
												flush[j2 - (suitCards.size() - 5)] = (Cell)suitCards.elementAt(j2);
												
											possibleMove = flush;
											break;
										}
										if (possibleMove != null)
											break;
										
										// The straight found last in the window scan is used.
										if (straights.size() != 0)
											possibleMove =
												(Cell[])straights.elementAt(
													straights.size() - 1);
											
										break;
									}
								}
								
								// player1 is charged when its candidate beats the five played
								// cards s under beats().
								if (possibleMove != null)
									if (beats(possibleMove, s))
										canPlay = 0;
								
								break;
							}
						}
					}
					else if (players[possibleNous1].status == 2)
					{
						// player1's last action was a play: the same single-card test against the
						// second-to-last played card, and if player1 led the round, isSafeToPlay
						// with the card two from the end.
						for (int j = 0; j < players[possibleNous1].cells.size(); j++)
						{
							Cell ability = (Cell)players[possibleNous1].cells.elementAt(j);
							
							if (rankPower[ability.getRow()] > rankPower[((Cell)playedCards.elementAt(playedCards.size() - 2)).getRow()])
							{
								canPlay = 0;
								break;
							}
							else if (rankPower[ability.getRow()] == rankPower[((Cell)playedCards.elementAt(playedCards.size() - 2)).getRow()])
							{
								if (suitPower[ability.getColumn()] > suitPower[((Cell)playedCards.elementAt(playedCards.size() - 2)).getColumn()])
								{
									canPlay = 0;
									break;										
								}
							}
						}
						
						if (players[possibleNous1].name == leadSeatName)
						{
							if (!isSafeToPlay(possibleNous1, 2))
								canPlay = 0;
						}
					}
				}
		
				// canPlay 为 0 时，由 player1 承担扣分
				if (canPlay == 0)
					penaltySeatName = players[player1].name;
				
				// The winner's name makes the next deal start with that seat and lets canBeat
				// accept any opening play. Phase 2 marks the hand as over, and the return stops
				// the scan of later seats.
				lastWinnerName = players[i].name;
				phase = 2;
				
				return;
			}
		}
	}
	
	/**
	 * Removes every Cell[] group holding a card with the same row and column. The j-- re-checks
	 * the element that slid into slot j, and the break leaves the inner loop because that array is
	 * gone.
	 */
	private static void removeCardFromGroups(java.util.Vector lineGroups, Cell card)
	{
		for (int j = 0; j < lineGroups.size(); j++)
		{
			Cell[] combo =
				(Cell[])lineGroups.elementAt(j);
			for (int l = 0; l < combo.length; l++)
			{
				if (combo[l].getRow() == card.getRow()
						&& combo[l].getColumn() == card
								.getColumn())
				{

					lineGroups.removeElementAt(j);
					j--;
					break;
				}
			}
		}
	}
	
	// size = 1 or 2 or 3 or 5
	// isValid
	// turn move
	public static boolean isValidPlay(java.util.Vector v)
	{
		// Keeps the vector's order, which canBeat relies on when it reads the first and last
		// positions.
		Cell[] datas = new Cell[v.size()];
		for (int i = 0; i < datas.length; i++)
			datas[i] = (Cell)v.elementAt(i);
		
		return canBeat(datas);
	}
	
	// AI move
	public static boolean canBeat(Cell[] datas)
	{
		// Handles 1, 2, 3 and 5 cards and rejects any other size. On an open table (type 0) a
		// well-formed play is accepted and sets the type. The exception is the very first play of
		// the first hand, which must include the row-2, column-0 card. Once a type is set, the
		// play must match it and outrank the tail of playedCards.
		switch (datas.length)
		{
		case 1:
			if (combinationType == 1)
			{
				// A single beats the last played card by higher rank weight, or on the same row by
				// higher suit weight; for example, the same row with suit weights 3 against 1
				// returns true.
				if (rankPower[datas[0].getRow()] > rankPower[((Cell)playedCards
						.elementAt(playedCards.size() - 1)).getRow()])
					return true;
				else if (datas[0].getRow() == ((Cell)playedCards
						.elementAt(playedCards.size() - 1)).getRow())
				{
					if (suitPower[datas[0].getColumn()] > suitPower[((Cell)playedCards
							.elementAt(playedCards.size() - 1)).getColumn()])
						return true;
				}
			}
			else if (combinationType == 0)
			{
				if (playedCards.size() != 0)
				{
					// An open table with cards already played: the seat leading a single is
					// recorded for the end-of-hand check in playTurn.
					leadSeatName = players[currentPlayer].name;
					combinationType = 1;
					return true;
				}
				else if (lastWinnerName != "")
				{
					combinationType = 1;
					return true;
				}
				else if (datas[0].getRow() == 2 && datas[0].getColumn() == 0)
				{
					combinationType = 1;
					return true;
				}
			}
			
			break;
		case 2:
			// Two cards of one row. Against a pair, a higher rank weight wins; on the same row,
			// the new pair wins only if one of its cards has the largest suit weight in suitPower.
			if (datas[0].getRow() == datas[1].getRow())
			{
				if (combinationType == 2)
				{
					if (rankPower[datas[0].getRow()] > rankPower[((Cell)playedCards
							.elementAt(playedCards.size() - 1)).getRow()])
						return true;
					else if (datas[0].getRow() == ((Cell)playedCards
							.elementAt(playedCards.size() - 1)).getRow())
					{
						int max = 0;
						for (int i = 0; i < suitPower.length; i++)
						{
							if (suitPower[i] > max)
								max = suitPower[i];
						}
						for (int i = 0; i < datas.length; i++)
						{
							if (suitPower[datas[i].getColumn()] == max)
								return true;
						}
					}
				}
				else if (combinationType == 0)
				{
					if (playedCards.size() != 0)
					{
						combinationType = 2;
						return true;
					}
					else if (lastWinnerName != "")
					{
						combinationType = 2;
						return true;
					}
					else
					{
						for (int i = 0; i < datas.length; i++)
						{
							if (datas[i].getRow() == 2
									&& datas[i].getColumn() == 0)
							{
								combinationType = 2;
								return true;
							}
						}
					}
				}
			}
			break;
		case 3:
			// Three cards of one row; only a strictly higher rank weight beats the last triple,
			// with no suit tie-break.
			if (datas[0].getRow() == datas[1].getRow()
					&& datas[0].getRow() == datas[2].getRow())
			{
				if (combinationType == 3)
				{
					if (rankPower[datas[0].getRow()] > rankPower[((Cell)playedCards
							.elementAt(playedCards.size() - 1)).getRow()])
						return true;
				}
				else if (combinationType == 0)
				{
					if (playedCards.size() != 0)
					{
						combinationType = 3;
						return true;
					}
					else if (lastWinnerName != "")
					{
						combinationType = 3;
						return true;
					}
					else
					{
						for (int i = 0; i < datas.length; i++)
						{
							if (datas[i].getRow() == 2
									&& datas[i].getColumn() == 0)
							{
								combinationType = 3;
								return true;
							}
						}
					}
				}
			}
			break;
		case 5:
			// Category -1 means the five cards form no combination, and the play is rejected.
			int category = classifyCombo(datas);
			if (category != -1)
			{
				if (combinationType == 4)
				{
					// mc holds the last five played cards, re-sorted so that the positional
					// comparisons see the same order as a sorted selection.
					Cell[] mc = new Cell[datas.length];
					for (int i = 0; i < mc.length; i++)
						mc[i] = (Cell)playedCards
								.elementAt(playedCards.size() - mc.length + i);
					
					sortCards(mc);
					
					int cMCat = classifyCombo(mc);
					
					// A higher category weight wins outright; equal weights go on to the tie-break
					// for that category.
					if (comboPower[category] > comboPower[cMCat])
					{
						return true;
					}
					else if (comboPower[category] == comboPower[cMCat])
					{
						int max = 0;
						boolean b = false;
						
						switch (category)
						{
						// Straight flush
						case 4:
						// Straight
						case 0:
							// Compares the last card's rank weight, then the second-to-last
							// card's, and finally the last card's suit weight.
							if (rankPower[datas[datas.length - 1].getRow()] > rankPower[mc[mc.length - 1]
							        .getRow()])
							{
								b = true;
							}
							else if (rankPower[datas[datas.length - 1].getRow()] == rankPower[mc[mc.length - 1]
							        .getRow()])
							{
								if (rankPower[datas[datas.length - 2].getRow()] > rankPower[mc[mc.length - 2]
								        .getRow()])
								{
									b = true;
								}
								else if (rankPower[datas[datas.length - 2].getRow()] == rankPower[mc[mc.length - 2]
								        .getRow()])
								{
									if (suitPower[datas[datas.length - 1].getColumn()] > suitPower[mc[mc.length - 1]
									        .getColumn()])
										b = true;
								}
							}
							
							if (b)
								return true;
							
							break;
						// Four of a Kind
						case 3:
						// Full house
						case 2:
							// If the first three cards share a row, that row is the key; otherwise
							// the last card's row is. Sorted rows 4,4,7,7,7 give key 7, and
							// 3,3,3,3,8 give key 3.
							max = (PokerAi.isTriplet(datas, 3)) ? datas[0]
									.getRow() : datas[datas.length - 1]
									.getRow();
							int max2 = (isTriplet(mc, 3)) ? mc[0].getRow()
									: mc[mc.length - 1].getRow();
							if (rankPower[max] > rankPower[max2])
								b = true;
							
							if (b)
								return true;
							
							break;
						// Flush
						case 1:
							// Walks rank weights from the last card down against the last five
							// entries of playedCards. The first greater weight wins and the first
							// unequal weight ends the check; if all five are equal, suit weight
							// decides.
							int i = 0;
							b = true;
							for (i = 0; i < datas.length; i++)
							{
								if (rankPower[datas[datas.length - 1 - i].getRow()] > rankPower[((Cell)playedCards
										.elementAt(playedCards.size() - 1 - i))
										.getRow()])
									return true;
								else if (rankPower[datas[datas.length - 1 - i].getRow()] != rankPower[((Cell)playedCards
										.elementAt(playedCards.size() - 1 - i))
										.getRow()])
								{
									b = false;
									break;
								}
							}
							
							if (b && i == datas.length
							        && suitPower[datas[0].getColumn()] > suitPower[((Cell)playedCards
									.elementAt(playedCards.size() - 1)).getColumn()])
								return true;
							
							break;
						default:
							break;
						}
					}
				}
				else if (combinationType == 0)
				{
					// Open table: any valid five-card combination sets type 4, with the same
					// first-play rule as the other sizes.
					if (playedCards.size() != 0)
					{
						combinationType = 4;
						return true;
					}
					else if (lastWinnerName != "")
					{
						combinationType = 4;
						return true;
					}
					else
					{
						for (int i = 0; i < datas.length; i++)
						{
							if (datas[i].getRow() == 2
									&& datas[i].getColumn() == 0)
							{
								combinationType = 4;
								return true;
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
		
		return false;
	}

	/**
	 * Same category and tie-break rules as canBeat's five-card branch, but between two given
	 * arrays and without touching combinationType. Both arrays must classify to a category,
	 * because comboPower is indexed by the result.
	 */
	private static boolean beats(Cell[] combo0,
			Cell[] combo1)
	{
		int category0 = classifyCombo(combo0);
		int category1 = classifyCombo(combo1);

		if (comboPower[category0] > comboPower[category1])
		{
			return true;
		}
		else if (comboPower[category0] == comboPower[category1])
		{
			int max = 0;
			boolean b = false;
			
			switch (category0)
			{
			// Straight flush
			case 4:
			// Straight
			case 0:
				if (rankPower[combo0[combo0.length - 1].getRow()] > rankPower[combo1[combo1.length - 1]
				        .getRow()])
				{
					b = true;
				}
				else if (rankPower[combo0[combo0.length - 1].getRow()] == rankPower[combo1[combo1.length - 1]
				        .getRow()])
				{
					if (rankPower[combo0[combo0.length - 2].getRow()] > rankPower[combo1[combo1.length - 2]
					        .getRow()])
					{
						b = true;
					}
					else if (rankPower[combo0[combo0.length - 2].getRow()] == rankPower[combo1[combo1.length - 2]
					        .getRow()])
					{
						if (suitPower[combo0[combo0.length - 1].getColumn()] > suitPower[combo1[combo1.length - 1]
						        .getColumn()])
							b = true;
					}
				}
				
				if (b)
					return true;
				
				break;
			// Four of a Kind
			case 3:
			// Full house
			case 2:
				max = (PokerAi.isTriplet(combo0, 3)) ? combo0[0]
						.getRow() : combo0[combo0.length - 1]
						.getRow();
				int max2 = (isTriplet(combo1, 3)) ? combo1[0].getRow()
						: combo1[combo1.length - 1].getRow();
				if (rankPower[max] > rankPower[max2])
					b = true;
				if (b)
					return true;
				break;
			// Flush
			case 1:
				int i = 0;
				b = true;
				for (i = 0; i < combo0.length; i++)
				{
					if (rankPower[combo0[combo0.length - 1 - i].getRow()] > rankPower[combo1[combo1.length - 1 - i]
							.getRow()])
						return true;
					else if (rankPower[combo0[combo0.length - 1 - i].getRow()] != rankPower[combo1[combo1.length - 1 - i]
							.getRow()])
					{
						b = false;
						break;
					}
				}
				if (b && i == combo0.length
				        && suitPower[combo0[0].getColumn()] > suitPower[combo1[combo1.length - 1]
						.getColumn()])
					return true;
				break;
			default:
				break;
			}
		}
		return false;
	}
	
	// Straight(0), Flush(1), Full house(2), Four of a Kind(3), Straight flush(4), otherwise -1
	public static int classifyCombo(Cell[] datas)
	{
		// A straight needs each row to be one more than the one before it, and a flush needs one
		// column throughout. Two wrap cases also count as a straight: row 1 last with 2, 3, 4 and
		// then 0 or 5 before it, and rows 9, 10, 11, 12, 0. For example, rows 2 to 6 all in column
		// 1 give 4.
		int Straight = 1;
		int Flush = 1;
	
		for (int i = 0; i < datas.length - 1; i++)
		{
			if (datas[i].getRow() + 1 != datas[i + 1].getRow())
				Straight = 0;
			if (datas[i].getColumn() != datas[i + 1].getColumn())
				Flush = 0;
		}
		if (Straight == 0)
		{
			if (datas[datas.length - 1].getRow() == 1)
			{
				if ((datas[datas.length - 1 - 1].getRow() == 0
						|| datas[datas.length - 1 - 1].getRow() == 5)
						&& (datas[datas.length - 1 - 2].getRow() == 4)
						&& (datas[datas.length - 1 - 3].getRow() == 3)
						&& (datas[datas.length - 1 - 4].getRow() == 2))
					Straight = 1;
			}
			else if (datas[0].getRow() == 9
					&& datas[1].getRow() == 10
					&& datas[2].getRow() == 11
					&& datas[3].getRow() == 12
					&& datas[4].getRow() == 0)
			{
				Straight = 1;
			}
		}

		if (Straight == 1 && Flush == 1)
		{
			return 4;
		}
		else if (Straight == 1)
		{
			return 0;
		}
		else if (Flush == 1)
		{
			return 1;
		}
		else
		{
			// Otherwise it counts the cards that share the first card's row and the last card's
			// row. Rows 3,3,8,8,8 give 2 and 3, so the result is 2; rows 4,4,4,4,9 give 3; rows
			// 3,3,5,8,8 give -1.
			int rank0 = datas[0].getRow();
			int rank1 = datas[datas.length - 1].getRow();
			int num0 = 0;
			int num1 = 0;
			
			for (int i = 0; i < datas.length; i++)
			{
				if (datas[i].getRow() == rank0)
					num0++;
				else if (datas[i].getRow() == rank1)
					num1++;
			}
			
			if (num0 == 3 && num1 == 2)
				return 2;
			else if (num0 == 2 && num1 == 3)
				return 2;
			else if (num0 == 4 && num1 == 1)
				return 3;
			else if (num0 == 1 && num1 == 4)
				return 3;
			else
				return -1;
		}
	}
	
	private static boolean isTriplet(Cell[] datas, int size)
	{
		// Returns true only when cards 0, 1 and 2 share a row; counting stops at the first
		// mismatch.
		int max = 1;
		for (int i = 1; i < 3; i++)
		{
			if (datas[0].getRow() == datas[i].getRow())
				max++;
			else
				break;
		}
		if (max == 3)
			return true;
		else
			return false;
	}

	private static boolean isSafeToPlay(int player, int size)
	{
		// Adds the played card at index size()-size to the seat's hand and sorts. It returns false
		// if the result holds a pair, five cards of one column, or any straight, including the
		// wrap runs; true means none of these can be formed.
		Cell[] cards = new Cell[players[player].cells.size() + 1];
		for (int i = 0; i < players[player].cells.size(); i++)
			cards[i] = (Cell)players[player].cells.elementAt(i);
		
		cards[cards.length - 1] = (Cell)playedCards.elementAt(playedCards.size() - size);

		sortCards(cards);
		
		// After sorting, cards of the same row are adjacent, so one pass finds any pair.
		for (int i = 0; i < cards.length - 1; i++)
			if (cards[i].getRow() == cards[i + 1].getRow())
				return false;
			
		for (int i = 0; i < suitCount; i++)
		{
			int count = 0;
			for (int j = 0; j < cards.length; j++)
				if (cards[j].getColumn() == i)
					count++;
			if (count >= 5)
				return false;
		}
			
		java.util.Vector distinctRanks = null;
		distinctRanks = new java.util.Vector();
			
		distinctRanks.addElement(cards[0]);
			
		for (int i = 1; i < cards.length; i++)
			if (((Cell)distinctRanks.elementAt(distinctRanks.size() - 1)).getRow() != cards[i].getRow())
				distinctRanks.addElement(cards[i]);
		
		for (int i = 0; i < distinctRanks.size() - 5 + 1; i++)
		{
			Cell[] s1 = new Cell[5];
			
			for (int j = 0; j < 5; j++)
				s1[j] = (Cell)distinctRanks.elementAt(j + i);
			
			int b1 = classifyCombo(s1);
			
			if ((b1 == 0) || b1 == 4)
				return false;
		}
		
		// Checks the same wrap-around runs that classifyCombo accepts, because the window scan
		// above cannot form them.
		for (int i = 0; i < distinctRanks.size() - 5 + 1; i++)
			if (((Cell)distinctRanks.elementAt(i)).getRow() == 2)
			{
		
				if ((((Cell)distinctRanks.elementAt(i + 1)).getRow() == 3) && ((Cell)distinctRanks.elementAt(i + 2)).getRow() == 4 &&
					(((Cell)distinctRanks.elementAt(i + 3)).getRow() == 5 || ((Cell)distinctRanks.elementAt(distinctRanks.size() - 1 - 1)).getRow() == 0) &&
					((Cell)distinctRanks.elementAt(distinctRanks.size() - 1)).getRow() == 1)
				{
					return false;
				}
			}
			else if (((Cell)distinctRanks.elementAt(i)).getRow() == 9
				&& ((Cell)distinctRanks.elementAt(i + 1)).getRow() == 10
				&& ((Cell)distinctRanks.elementAt(i + 2)).getRow() == 11
				&& ((Cell)distinctRanks.elementAt(i + 3)).getRow() == 12
				&& ((Cell)distinctRanks.elementAt(i + 4)).getRow() == 0)
			{
				return false;
			}
		
		return true;
	}
	
	public static int getCurrentPlayer()
	{
		return currentPlayer;
	}
	
	public final int getPhase()
	{
		return phase;
	}
	
	// 按剩余手牌数计算各玩家的扣分；有 penaltySeatName 时由其承担全部扣分
	public static int[] calculatePenalties(int[] penaltyTable)
	{
		// penaltyTable is indexed by cards left minus one, so a seat with 3 cards costs
		// penaltyTable[2], and an empty hand costs nothing. With a penalty seat, every seat's cost
		// is added to that seat and the others get 0.
		int[] result = new int[players.length];
		
		for (int i = 0; i < players.length; i++)
		{
			result[i] = 0;
		}
		
		if (penaltySeatName != "")
		{
		
		for(int i = 0; i < players.length; i++)
			if (players[i].name == penaltySeatName)
			{
				for(int j = 0; j < players.length; j++)
				{
					if(players[j].cells.size() > 0)
						result[i] += penaltyTable[players[j].cells.size() - 1];
				}
				
				return result;
			}
		
		}
		else
		{
			for (int i = 0; i < players.length; i++)
				if(players[i].cells.size() > 0)
					result[i] = penaltyTable[players[i].cells.size() - 1];
		}
		
		return result;
	}
	
	private Cell[] findPair(java.util.Vector cards)
	{
		// Prefers an exact pair. If a four of a kind also exists, the pair is kept only when its
		// second card outranks the four's third card; otherwise cards 2 and 3 of the four are
		// used. Returns null when the hand has neither.
		Cell[] pair = findCombo(cards, 2);
		Cell[] four = findCombo(cards, 4);
		Cell[] result = null;

		if (four != null
			&& pair != null)
		{
			if (rankPower[pair[1].getRow()] > rankPower[four[four
			                             .length - 1 - 1].getRow()])
				result = pair;
			else
			{
				result = new Cell[2];
				for (int i = 0; i < 2; i++)
				{
					result[i] = four[i + 2];
				}
			}
		}
		else if (four != null
				&& pair == null)
		{
			result = new Cell[2];
			for (int i = 0; i < 2; i++)
			{
				result[i] = four[i + 2];
			}
		}
		else if (four == null
				&& pair != null)
		{
			result = pair;
		}
		
		return result;
	}
	
	// 在手牌中找出第一组张数正好为 comboSize 的同点数牌
	private Cell[] findCombo(java.util.Vector cards, int comboSize)
	{
		// Groups cards by row in hand order and returns a copy of the first group with exactly
		// comboSize cards, so a triple is never returned for comboSize 2. cards must not be empty,
		// because element 0 is read first.
		java.util.Vector distinctRanks = null;
		java.util.Vector groups = new java.util.Vector();
		java.util.Vector unused = new java.util.Vector();
		
		Cell[] result = null;
		
		groups.removeAllElements();

		distinctRanks = new java.util.Vector();
		distinctRanks.addElement(cards.elementAt(0));

		for(int i = 1; i < cards.size(); i++)
			if(((Cell)distinctRanks.elementAt(distinctRanks.size() - 1)).getRow() != ((Cell)cards.elementAt(i)).getRow())
				distinctRanks.addElement(cards.elementAt(i));

		for(int i = 0; i < distinctRanks.size(); i++)
		{
			java.util.Vector sameRank = null;
			sameRank = new java.util.Vector();
			
			for (int j = 0; j < cards.size(); j++)
			{
				if (((Cell)distinctRanks.elementAt(i)).getRow() == ((Cell)cards.elementAt(j)).getRow())
					sameRank.addElement(cards.elementAt(j));
			}
			
			groups.addElement(sameRank);
		}

		for (int i = 0; i < groups.size(); i++)
		{
			Cell[] group = toArray((java.util.Vector)groups.elementAt(i));
			
			if (group.length == comboSize)
			{
				result = new Cell[group.length];
				
				for (int j = 0; j < group.length; j++)
					result[j] = group[j];
				
				break;
			}
		}
		
		return result;
	}
	
	private static Cell[] toArray(java.util.Vector v)
	{
		// Copies in vector order; several callers depend on that order.
		Cell[] cards = new Cell[v.size()];
		for (int i = 0; i < v.size(); i++)
			cards[i] = (Cell)v.elementAt(i);
		return cards;
	}
}
