package oracle.bali.ice;

// A container of laid-out document boxes; here only the parent type that
// boxes such as BoxListItem are given.

class DocContainer {
}
