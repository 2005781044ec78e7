package standin;

/** One role of the stand-in's world: a player's own, or the stand-in's other player. */
class Role {
	String name;

	int key, job, star, hair, cloth, level;
}
