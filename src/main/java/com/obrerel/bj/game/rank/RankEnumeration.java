/*
 * Lists the ranks from highest to lowest, with each rank's star count (position) and the minimum
 * points needed to reach it; Plaque's checkRankUp relies on this descending order.
 */
package com.obrerel.bj.game.rank;

public class RankEnumeration {
    public enum Ranks {
        STARS_7(6, 10000000),
        STARS_6(5, 1000000),
        STARS_5(4, 500000),
        STARS_4(3, 100000),
        STARS_3(2, 50000),
        STARS_2(1, 20000),
        BEGINNER(0, 0);

        private int position, startPoint;

        Ranks(int position, int startPoint) {
            this.position = position;
            this.startPoint = startPoint;
        }

        public int getPosition() {
            return position;
        }

        public int getStartPoint() {
            return startPoint;
        }
    }
}
