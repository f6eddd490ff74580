package dalnorio.android.jewels;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.util.Random;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 宝石消除: an 8x8 board of coloured jewels. Tapping two neighbouring jewels swaps them when that
 * lines up three or more of one colour; lined-up jewels clear for one point each and the column
 * drops and refills. The game ends after MOVES swaps or on 结束, and leaves its score in the
 * static fields for GameHomeFragment to upload.
 */
public class Jewels extends Activity {
	/** 1: upload intentScore on return to GameHomeFragment. */
	public static int SUBMITSCORE = 0;
	/** 1: upload intentScore, then open the exchange shop. */
	public static int SUBMITANDINTENT = 0;
	/** Score of the last finished game. */
	public static int intentScore = 0;
	/** Set by GameHomeFragment when a logged-in user starts the game. */
	public static boolean isLogin = false;

	private static final int SIZE = 8;
	private static final int MOVES = 20;
	private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
			Color.MAGENTA, Color.CYAN };

	private TextView tv_score, tv_moves;
	private int score;
	private int moves;
	private boolean isOver;
	private Board board;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jewels_game);
		ImageView head = (ImageView) findViewById(R.id.jewels_head);
		head.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("userPicFile")));
		String name = getIntent().getStringExtra("userName");
		((TextView) findViewById(R.id.jewels_name)).setText(name == null ? "游客" : name);
		((TextView) findViewById(R.id.jewels_total)).setText("总积分：" + getIntent().getIntExtra("totalscore", 0));
		tv_score = (TextView) findViewById(R.id.jewels_score);
		tv_moves = (TextView) findViewById(R.id.jewels_moves);
		findViewById(R.id.jewels_end).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gameOver();
			}
		});
		board = new Board(this);
		((FrameLayout) findViewById(R.id.jewels_board)).addView(board);
		newGame();
	}

	private void newGame() {
		score = 0;
		moves = MOVES;
		isOver = false;
		board.fill();
		showScore();
	}

	private void showScore() {
		tv_score.setText("得分：" + score);
		tv_moves.setText("剩余步数：" + moves);
	}

	private void gameOver() {
		if (isOver) {
			return;
		}
		isOver = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("游戏结束")
				.setMessage("本局得分：" + score).setCancelable(false);
		if (isLogin) {
			builder.setPositiveButton("提交积分", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					intentScore = score;
					SUBMITSCORE = 1;
					finish();
				}
			}).setNeutralButton("提交并兑换", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					intentScore = score;
					SUBMITANDINTENT = 1;
					finish();
				}
			});
		} else {
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
		builder.setNegativeButton("再玩一次", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				newGame();
			}
		});
		builder.create().show();
	}

	/**
	 * The jewel board; cells[row][col] holds an index into COLORS.
	 */
	class Board extends View {
		int[][] cells = new int[SIZE][SIZE];
		private int selRow = -1, selCol = -1;
		private Random random = new Random();
		private Paint paint = new Paint();

		Board(Context context) {
			super(context);
			paint.setAntiAlias(true);
		}

		/** A new board with no line of three already on it. */
		void fill() {
			for (int r = 0; r < SIZE; r++) {
				for (int c = 0; c < SIZE; c++) {
					do {
						cells[r][c] = random.nextInt(COLORS.length);
					} while ((c >= 2 && cells[r][c] == cells[r][c - 1] && cells[r][c] == cells[r][c - 2])
							|| (r >= 2 && cells[r][c] == cells[r - 1][c] && cells[r][c] == cells[r - 2][c]));
				}
			}
			selRow = -1;
			invalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int side = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(side, side);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cell = getWidth() / (float) SIZE;
			for (int r = 0; r < SIZE; r++) {
				for (int c = 0; c < SIZE; c++) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(COLORS[cells[r][c]]);
					canvas.drawCircle((c + 0.5f) * cell, (r + 0.5f) * cell, cell * 0.4f, paint);
					if (r == selRow && c == selCol) {
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(cell * 0.08f);
						paint.setColor(Color.BLACK);
						canvas.drawRect(c * cell, r * cell, (c + 1) * cell, (r + 1) * cell, paint);
					}
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_DOWN || isOver) {
				return true;
			}
			float cell = getWidth() / (float) SIZE;
			int row = (int) (event.getY() / cell);
			int col = (int) (event.getX() / cell);
			if (row < 0 || row >= SIZE || col < 0 || col >= SIZE) {
				return true;
			}
			if (selRow != -1 && Math.abs(row - selRow) + Math.abs(col - selCol) == 1) {
				trySwap(selRow, selCol, row, col);
				selRow = -1;
			} else {
				selRow = row;
				selCol = col;
			}
			invalidate();
			return true;
		}

		/** Swaps two neighbours; kept only when it makes a line, which costs one move. */
		private void trySwap(int r1, int c1, int r2, int c2) {
			swap(r1, c1, r2, c2);
			boolean[][] marked = findLines();
			if (marked == null) {
				swap(r1, c1, r2, c2);
				return;
			}
			while (marked != null) {
				clear(marked);
				marked = findLines();
			}
			moves--;
			showScore();
			if (moves == 0) {
				gameOver();
			}
		}

		private void swap(int r1, int c1, int r2, int c2) {
			int t = cells[r1][c1];
			cells[r1][c1] = cells[r2][c2];
			cells[r2][c2] = t;
		}

		/** Marks every jewel in a row or column line of three or more; null when there is none. */
		private boolean[][] findLines() {
			boolean[][] marked = new boolean[SIZE][SIZE];
			boolean found = false;
			for (int r = 0; r < SIZE; r++) {
				for (int c = 0; c < SIZE; c++) {
					if (c >= 2 && cells[r][c] == cells[r][c - 1] && cells[r][c] == cells[r][c - 2]) {
						marked[r][c] = marked[r][c - 1] = marked[r][c - 2] = true;
						found = true;
					}
					if (r >= 2 && cells[r][c] == cells[r - 1][c] && cells[r][c] == cells[r - 2][c]) {
						marked[r][c] = marked[r - 1][c] = marked[r - 2][c] = true;
						found = true;
					}
				}
			}
			return found ? marked : null;
		}

		/** Scores the marked jewels, drops the rest of each column and refills it from the top. */
		private void clear(boolean[][] marked) {
			for (int c = 0; c < SIZE; c++) {
				int to = SIZE - 1;
				for (int r = SIZE - 1; r >= 0; r--) {
					if (marked[r][c]) {
						score++;
					} else {
						cells[to][c] = cells[r][c];
						to--;
					}
				}
				for (; to >= 0; to--) {
					cells[to][c] = random.nextInt(COLORS.length);
				}
			}
		}
	}
}
