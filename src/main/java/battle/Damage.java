package battle;

/**
 * One floating damage number or word of DamageShow: position, drift side, vertical speed, value
 * and show type.
 */
class Damage {

	int i_x;

	int i_y;

	int i_dir;

	int i_speed = -5;

	int i_num;

	int type;

	public Damage(int _num, int _x, int _y, int _dir, int _speed, int _type) {
		this(_x, _y, _dir, _speed, _type);
		i_num = _num;
	}

	public Damage(int _x, int _y, int _dir, int _speed, int _type) {
		i_x = _x;
		i_y = _y;
		i_dir = _dir;
		i_speed = _speed;
		type = _type;
	}
}
